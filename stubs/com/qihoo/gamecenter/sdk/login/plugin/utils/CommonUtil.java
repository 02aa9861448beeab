// Stand-in for the 360 sign-in plug-in's helpers. URLs are signed with the MD5 of their sorted
// signed params and the secret key. Password rule: a password is simple when all its characters
// are the same, or each is the one after (or before) the character before it, as in "123456",
// "abcdef" or "654321".
package com.qihoo.gamecenter.sdk.login.plugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommonUtil {
    private static final String SECRET_KEY = "local-account-service";

    public static class NameValue {
        public final String name;
        public final String value;

        public NameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String generateNonce() {
        return Long.toHexString(new SecureRandom().nextLong());
    }

    public static String getSdkVersion() {
        return "1.0";
    }

    public static String getSecretKey() {
        return SECRET_KEY;
    }

    /** base, then params and extraParams as a query, then sig over params and signedParams. */
    public static String buildUrl(String base, List<NameValue> params, List<NameValue> extraParams,
            List<NameValue> signedParams, String secretKey) {
        StringBuilder url = new StringBuilder(base);
        List<String> signed = new ArrayList<String>();
        for (NameValue nv : params) {
            url.append(nv.name).append('=').append(Uri.encode(nv.value)).append('&');
            signed.add(nv.name + "=" + nv.value);
        }
        for (NameValue nv : extraParams) {
            url.append(nv.name).append('=').append(Uri.encode(nv.value)).append('&');
        }
        for (NameValue nv : signedParams) {
            signed.add(nv.name + "=" + nv.value);
        }
        Collections.sort(signed);
        return url.append("sig=").append(md5(TextUtils.join("&", signed) + secretKey)).toString();
    }

    /** The answer's JSON and errno, or null for no answer or one that is not JSON. */
    public static ServerResult parseServerResponse(String tag, Context context, String response,
            String secretKey, String url) {
        if (TextUtils.isEmpty(response)) {
            LogUtil.error(tag, "no answer from", url);
            return null;
        }
        try {
            ServerResult result = new ServerResult();
            result.json = new JSONObject(response);
            result.errno = result.json.optInt("errno", -1);
            return result;
        } catch (JSONException e) {
            LogUtil.error(tag, "bad answer from", url, response);
            return null;
        }
    }

    public static boolean isSimplePassword(String password) {
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            int step = password.charAt(i) - password.charAt(i - 1);
            same &= step == 0;
            up &= step == 1;
            down &= step == -1;
        }
        return same || up || down;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
