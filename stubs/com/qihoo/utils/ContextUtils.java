// Stand-in for the 360 context helper: the application's context.
package com.qihoo.utils;

import android.app.ActivityThread;
import android.content.Context;

public class ContextUtils {
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }
}
