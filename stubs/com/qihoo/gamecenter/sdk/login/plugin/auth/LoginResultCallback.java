// Stand-in for the 360 sign-in plug-in's login result callback.
package com.qihoo.gamecenter.sdk.login.plugin.auth;

import org.json.JSONObject;

public interface LoginResultCallback {
    void onLoginResult(JSONObject result);
}
