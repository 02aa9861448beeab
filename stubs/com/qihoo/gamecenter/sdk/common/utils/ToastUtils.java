// Stand-in for the 360 game SDK's toast helper.
package com.qihoo.gamecenter.sdk.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
