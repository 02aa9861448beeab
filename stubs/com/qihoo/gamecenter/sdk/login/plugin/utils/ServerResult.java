// Stand-in for the 360 sign-in plug-in's parsed server answer.
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import org.json.JSONObject;

public class ServerResult {
    public JSONObject json;
    public int errno = -1;

    @Override
    public String toString() {
        return String.valueOf(json);
    }
}
