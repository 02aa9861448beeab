// Stand-in for the 360 sign-in plug-in's account calls: the account service is not rebuilt, its
// accounts are kept in memory. Password rule: a password is invalid when it holds a character
// outside printable ASCII ('!' to '~'), such as a space or a Chinese character.
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountUtil {
    /** The service's accounts: name to password. */
    public static final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

    public static boolean isInvalidPassword(String password) {
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c < '!' || c > '~') {
                return true;
            }
        }
        return false;
    }

    /** Keeps a new account; a taken name or an invalid password is refused. */
    public static ServerResult register(Context context, String account, String password,
            String captcha, String captchaSession) {
        String answer;
        if (account.isEmpty() || isInvalidPassword(password)) {
            answer = "{\"errno\":4010102,\"errmsg\":\"invalid name or password\"}";
        } else if (accounts.putIfAbsent(account, password) != null) {
            answer = "{\"errno\":4010104,\"errmsg\":\"name taken\"}";
        } else {
            answer = "{\"errno\":0,\"errmsg\":\"\"}";
        }
        return CommonUtil.parseServerResponse("AccountUtil", context, answer, CommonUtil.getSecretKey(), "register");
    }
}
