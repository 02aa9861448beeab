// Stand-in for the 360 game SDK's app info helper: the app's 360 app id from the manifest.
package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppInfoUtils {
    public static String getAppId(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object appId = metaData == null ? null : metaData.get("QHOPENSDK_APPID");
            return appId == null ? "" : String.valueOf(appId);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
