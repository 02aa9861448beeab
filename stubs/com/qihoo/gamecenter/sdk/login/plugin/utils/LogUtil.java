// Stand-in for the 360 sign-in plug-in's log: the arguments joined by spaces.
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.util.Log;

public class LogUtil {
    public static void debug(String tag, Object... args) {
        Log.d(tag, join(args));
    }

    public static void error(String tag, Object... args) {
        Log.e(tag, join(args));
    }

    private static String join(Object... args) {
        StringBuilder text = new StringBuilder();
        for (Object arg : args) {
            text.append(text.length() == 0 ? "" : " ").append(arg);
        }
        return text.toString();
    }
}
