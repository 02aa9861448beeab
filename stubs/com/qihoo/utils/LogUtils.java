// Stand-in for the 360 log helper. A failed assertion is logged, not thrown.
package com.qihoo.utils;

import android.util.Log;

public class LogUtils {
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            Log.e("LogUtils", "assertion failed", new AssertionError());
        }
    }
}
