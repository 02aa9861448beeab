// Stand-in for the online-config service: the params live in the app's SharedPreferences, the
// cache the service would fill. There is no server to update from.
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

public class OnlineConfigAgent {
    public static final String PREFS = "umeng_onlineconfig";
    private static final OnlineConfigAgent instance = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return instance;
    }

    public void updateOnlineConfig(Context context) {
        Log.i("OnlineConfigAgent", "no config server; keeping "
                + context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getAll().size() + " cached params");
    }

    /** The cached value of key, or "" when there is none. */
    public String getConfigParams(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }
}
