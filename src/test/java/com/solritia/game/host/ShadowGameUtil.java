package com.solritia.game.host;

import org.cocos2dx.exten.GameUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Stands in for the game's Lua side: records each native call of GameUtil that reaches it. */
@Implements(GameUtil.class)
public class ShadowGameUtil {
    /**
     * Each entry reads as the call with its arguments, such as "nativePayForProductResult(ok,
     * g1)". A null argument shows as "null".
     */
    public static final List<String> calls = new ArrayList<String>();

    @Implementation
    protected static void nativeInitPay() {
        calls.add("nativeInitPay()");
    }

    @Implementation
    protected static void nativePayForProductResult(String result, String gid) {
        calls.add("nativePayForProductResult(" + result + ", " + gid + ")");
    }

    @Implementation
    protected static void nativeInitSwitch(String info) {
        calls.add("nativeInitSwitch(" + info + ")");
    }
}
