/*
 * Attempts a silent, UI-less login through ContainerActivity and, when that reports a non-zero
 * errno, falls back to registering a random account and logging in with it. The fallback asks the
 * server for a generated account name on a background thread, makes a random password that passes
 * local checks, registers name and password, and carries the outcome in a RegisterResult. The main
 * thread then starts a quick login with those credentials through LoginHelper and hands a
 * successful result to its success handler.
 */
package com.qihoo.gamecenter.sdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.utils.AppInfoUtils;
import com.qihoo.gamecenter.sdk.common.utils.EncodeUtils;
import com.qihoo.gamecenter.sdk.login.plugin.auth.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.auth.LoginResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.http.HttpUtil;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.CommonUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LogUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ServerResult;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

    /**
     * The orientation flag mirrors the current configuration, so the container opens in the same
     * orientation as the caller. The other extras ask for auto-login with no UI and no dialog when
     * auto-login fails.
     */
    private static Intent buildContainerIntent(Context context) {
        Intent intent = new Intent();
        Resources res = context.getResources();
        boolean isLandscape = res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        intent.setClass(context, ContainerActivity.class);
        intent.putExtra("screen_orientation", isLandscape);
        intent.putExtra("function_code", 257);
        intent.putExtra("hide_wellcom", false);
        intent.putExtra("autologin_noui", true);
        intent.putExtra("show_dlg_on_failed_autologin", false);
        intent.putExtra("_onekey_login_slient", false);
        return intent;
    }

    public static void silentLogin(final Activity activity) {
        if (activity != null) {
            Matrix.execute(activity, buildContainerIntent(activity), new IDispatcherCallback() {
                @Override
                public void onFinished(String result) {
                    try {
                        JSONObject o = new JSONObject(result);
                        // optInt returns 0 when errno is missing, so a JSON result without an
                        // errno field is treated as a successful silent login.
                        int errno = o.optInt("errno");
                        if (errno == 0) {
                            LogUtil.debug("LoginUtils", "静默登陆结果 正常：" + result);
                        } else {
                            LogUtil.debug("LoginUtils", "静默登陆结果 异常：" + result);
                            // A new empty Intent is passed, and it becomes the intent LoginHelper
                            // is built with in openLogin.
                            doRandomAccountRegister(activity, new Intent());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * A password passes only if it is non-empty, 6 to 20 characters long, and rejected by neither
     * AccountUtil.isInvalidPassword nor CommonUtil.isSimplePassword.
     */
    private static boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            LogUtil.debug("LoginUtils", "checkPassword()--> false");
            return false;
        }
        if (password.length() < 6) {
            LogUtil.debug("LoginUtils", "checkPassword()--> false");
            return false;
        }
        if (password.length() > 20) {
            LogUtil.debug("LoginUtils", "checkPassword()--> false");
            return false;
        }
        if ((AccountUtil.isInvalidPassword(password)) || (CommonUtil.isSimplePassword(password))) {
            LogUtil.debug("LoginUtils", "checkPassword()--> false");
            return false;
        }
        LogUtil.debug("LoginUtils", "checkPassword()--> true");
        return true;
    }

    /**
     * Always 20 characters from a 36-character alphabet, so the length rules in checkPassword
     * always pass and only the invalid or simple checks can reject it.
     */
    private static String generatePassword() {
        String str = randomString(20);
        LogUtil.debug("LoginUtils", "getPassword()--> generated");
        return str;
    }

    private static void doRandomAccountRegister(final Activity activity, final Intent intent) {
        LogUtil.debug("LoginUtils", "随机快速注册：doRandomAccountRegister()--> begin");
        // Without a network the method returns quietly, so nothing is registered and no failure is
        // logged past the begin line.
        if (!CommonUtil.isNetworkAvailable(activity)) {
            return;
        }
        // doInBackground runs the network requests off the main thread, and onPostExecute delivers
        // the RegisterResult to handleResult on the main thread, where the login is started.
        new AsyncTask<Void, Void, RegisterResult>() {
            private RegisterResult genAndRegister(Void... args) {
                RegisterResult result = new RegisterResult();
                List<CommonUtil.NameValue> params = new ArrayList<CommonUtil.NameValue>();
                String appid = AppInfoUtils.getAppId(activity);
                String nonce = CommonUtil.generateNonce();
                params.add(new CommonUtil.NameValue("appid", appid));
                params.add(new CommonUtil.NameValue("nonce", nonce));
                List<CommonUtil.NameValue> extraParams = new ArrayList<CommonUtil.NameValue>();
                String sdkver = CommonUtil.getSdkVersion();
                extraParams.add(new CommonUtil.NameValue("sdkver", sdkver));
                String secret_key = CommonUtil.getSecretKey();
                // The genname request URL is built by CommonUtil.buildUrl from the appid and nonce
                // params, the sdkver list and the secret key. The same key is later passed to
                // parseServerResponse.
                String url = CommonUtil.buildUrl("http://api.service.example/10/user/genname?", params,
                        extraParams, extraParams, secret_key);
                LogUtil.debug("LoginUtils", "appid", appid);
                LogUtil.debug("LoginUtils", "nonce", nonce);
                LogUtil.debug("LoginUtils", "sdkver", sdkver);
                LogUtil.debug("LoginUtils", "url", url);
                String serverRes = HttpUtil.get(activity, url);
                LogUtil.debug("LoginUtils", "serverRes: ", serverRes);
                ServerResult response = CommonUtil.parseServerResponse("LoginUtils", activity, serverRes, secret_key, url);

                // A null response or one without JSON leaves result.errno at its default of -1,
                // which handleResult reports as a failure.
                if ((response != null) && (response.json != null)) {
                    try {
                        result.errno = response.json.optInt("errno", -1);
                        result.errMsg = response.json.optString("errmsg", "");
                        if (result.errno == 0) {
                            result.errno = -1; // success rests on the registration below
                            // getJSONObject throws when "data" is missing, and the outer catch
                            // leaves errno at -1, so the registration counts as failed.
                            JSONObject data = response.json.getJSONObject("data");
                            result.account = data.optString("name", "");
                            if (!TextUtils.isEmpty(result.account)) {
                                String account = result.account;
                                // getValidPassword returns null after repeated rejections.
                                // Returning null here makes handleResult log a failure instead of
                                // reading the fields.
                                String password = LoginUtils.getValidPassword();
                                if ((password == null) || (account == null)) {
                                    return null;
                                }
                                ServerResult regresult = AccountUtil.register(
                                        activity,
                                        account,
                                        password, "", "");
                                LogUtil.debug("LoginUtils", "register server return: ", regresult);
                                if ((regresult != null) && (regresult.json != null)) {
                                    LogUtil.debug("LoginUtils", "register server return json: ", regresult.json);
                                    // The final errno comes from the registration call, so success
                                    // now depends on AccountUtil.register reporting 0. The
                                    // password is stored only when registration returned JSON.
                                    result.errno = regresult.errno;
                                    result.password = password;

                                    // Only the error message read is guarded here, so a failure in
                                    // it still keeps the errno and password already copied.
                                    try {
                                        result.errMsg = regresult.json.optString("errmsg", "");
                                    } catch (Throwable parseError) {
                                        parseError.printStackTrace();
                                        LogUtil.debug("LoginUtils", "parse register ret error: ", parseError);
                                    }
                                }
                            }
                        }
                    } catch (Throwable error) {
                        error.printStackTrace();
                        LogUtil.error("LoginUtils", "parse genname ret error: ", error);
                    }
                }

                return result;
            }

            private void handleResult(RegisterResult result) {
                if (result == null) {
                    LogUtil.debug("LoginUtils", "doRandomAccountRegister()--> end: fail");
                } else {
                    LogUtil.debug("LoginUtils", "errno:", result.errno);
                    LogUtil.debug("LoginUtils", "errmsg:", result.errMsg);
                    LogUtil.debug("LoginUtils", "account:", result.account);
                    // Only errno 0 starts a login. For example, a registration errno of 5 only
                    // logs "end: fail".
                    if (result.errno == 0) {
                        LogUtil.debug("LoginUtils", "doRandomAccountRegister()--> end: success");
                        openLogin(result.account, result.password);
                    } else {
                        LogUtil.debug("LoginUtils", "doRandomAccountRegister()--> end: fail");
                    }
                }
            }

            private void openLogin(final String name, final String password) {
                LogUtil.debug("LoginUtils", "openLogin()--> begin");
                LogUtil.debug("LoginUtils", "openLogin()--> begin  name = " + name);
                LoginParams loginParams = new LoginParams();
                // The login parameters carry the encoded password, while handleLoginSuccess below
                // receives the raw password.
                loginParams.setPassword(EncodeUtils.encode(password));
                loginParams.setAccount(name);
                // setLoginFrom is called on the class, so the value is not tied to this
                // loginParams instance.
                LoginParams.setLoginFrom("1");
                loginParams.setQuickLogin(true);
                loginParams.setLoginType(2);
                final LoginHelper loginHelper = new LoginHelper(activity, intent);
                loginHelper.setAccounts(null);
                loginHelper.login(new LoginResultCallback() {
                    @Override
                    public void onLoginResult(JSONObject loginResult) {
                        LogUtil.debug("LoginUtils", "openLogin()--> onLoginResult()-->" + loginResult);
                        LogUtil.debug("LoginUtils", "openLogin()--> end");
                        // A missing errno reads as -1. Any non-zero login result is only logged,
                        // and handleLoginSuccess is not called.
                        int errno = loginResult.optInt("errno", -1);
                        if (errno == 0) {
                            loginHelper.handleLoginSuccess(loginResult,
                                    name, password, true);
                        }
                    }
                }, loginParams, true);
            }

            @Override
            protected RegisterResult doInBackground(Void... args) {
                return genAndRegister(args);
            }

            @Override
            protected void onPostExecute(RegisterResult result) {
                handleResult(result);
            }
        }
                .execute();
    }

    /**
     * Each character is drawn from SecureRandom with an index in [0, 36), so every character of
     * the alphabet is equally likely. A length of 0 or less returns "".
     */
    public static String randomString(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        Random random = new SecureRandom();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int j = random.nextInt(chars.length());
            buffer.append(chars.charAt(j));
        }
        return buffer.toString();
    }

    /**
     * errno starts at -1, so any path that never sets it reads as a failure in handleResult.
     */
    private static class RegisterResult {
        public String account;
        public String errMsg;
        public int errno = -1;
        public String password;
    }

    /**
     * One password is made before the loop and up to ten more inside it, so 11 candidates in all.
     * If the eleventh is still rejected when i reaches 10, the method returns null.
     */
    private static String getValidPassword() {
        int i = 0;
        String password = generatePassword();
        while ((i <= 10) && (!checkPassword(password))) {
            if (i == 10) {
                password = null;
                break;
            }
            password = generatePassword();
            i++;
            LogUtil.debug("LoginUtils", "getValidPwd()--> count: " + i);
        }

        return password;
    }
}
