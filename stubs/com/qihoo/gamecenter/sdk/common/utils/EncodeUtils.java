// Stand-in for the 360 game SDK's encoding of a password for the sign-in service: Base64 of its
// UTF-8 bytes.
package com.qihoo.gamecenter.sdk.common.utils;

import android.util.Base64;

import java.nio.charset.Charset;

public class EncodeUtils {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
