// Stand-in for the billing tracker: it logs what it is told.
package com.lylib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class OBilling {
    private static final String TAG = "OBilling";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void startBilling(Activity activity) {
        Log.i(TAG, "startBilling " + activity.getLocalClassName());
    }

    public static void rc(int resultCode, String billingIndex) {
        Log.i(TAG, "rc " + resultCode + " " + billingIndex);
    }
}
