// Stand-in for the crash-report service: it keeps the context and logs uncaught exceptions
// before handing them on. Nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    private static Context context;

    public static void initCrashReport(Context ctx) {
        context = ctx;
        final Thread.UncaughtExceptionHandler next = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("CrashReport", context.getPackageName() + " crashed in " + t.getName(), e);
                if (next != null) {
                    next.uncaughtException(t, e);
                }
            }
        });
    }
}
