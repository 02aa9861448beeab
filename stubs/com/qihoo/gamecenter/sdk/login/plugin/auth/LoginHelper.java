// Stand-in for the 360 sign-in plug-in's login: it checks name and password against the
// in-memory accounts of AccountUtil, and handleLoginSuccess signs the account in for Matrix's
// silent sign-in.
package com.qihoo.gamecenter.sdk.login.plugin.auth;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.utils.EncodeUtils;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
    private static volatile String signedInAccount;

    public LoginHelper(Activity activity, Intent intent) {
    }

    /** The account signed in, while the service still holds it; else null. */
    public static String getSignedInAccount() {
        String account = signedInAccount;
        return account != null && AccountUtil.accounts.containsKey(account) ? account : null;
    }

    /** The accounts offered for choice: this login offers no choice, so they are not kept. */
    public void setAccounts(LinkedList accounts) {
    }

    public void login(LoginResultCallback callback, LoginParams params, boolean quiet) {
        String password = AccountUtil.accounts.get(String.valueOf(params.getAccount()));
        JSONObject result = new JSONObject();
        try {
            if (password != null && EncodeUtils.encode(password).equals(params.getPassword())) {
                result.put("errno", 0).put("data", new JSONObject().put("name", params.getAccount()));
            } else {
                result.put("errno", 4010103).put("errmsg", "wrong name or password");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onLoginResult(result);
    }

    public void handleLoginSuccess(JSONObject result, String account, String password, boolean save) {
        signedInAccount = account;
    }
}
