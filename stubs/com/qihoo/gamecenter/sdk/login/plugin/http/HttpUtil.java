// Stand-in for the 360 sign-in plug-in's HTTP client. The account service is not rebuilt and no
// network is used: its genname call is answered in memory with a fresh name that no account holds.
package com.qihoo.gamecenter.sdk.login.plugin.http;

import android.content.Context;
import android.net.Uri;

import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;

import java.security.SecureRandom;

public class HttpUtil {
    private static final SecureRandom random = new SecureRandom();

    public static String get(Context context, String url) {
        Uri uri = Uri.parse(url);
        if (uri.getPath() == null || !uri.getPath().endsWith("/user/genname")) {
            return "{\"errno\":404,\"errmsg\":\"unknown call\"}";
        }
        if (uri.getQueryParameter("sig") == null) {
            return "{\"errno\":4010001,\"errmsg\":\"no signature\"}";
        }
        String name;
        do {
            name = "qh" + (10000000 + random.nextInt(90000000));
        } while (AccountUtil.accounts.containsKey(name));
        return "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"name\":\"" + name + "\"}}";
    }
}
