/*
 * Robolectric swaps Umeng's MobclickAgent for a shadow that records each onEvent call as a string;
 * the test then sends three mobevent commands through GameUtil and compares the record.
 */
package com.solritia.game.host;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.exten.GameUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MobeventTest.ShadowMobclickAgent.class)
public class MobeventTest {

    /** Records the events that reach Umeng. */
    @Implements(MobclickAgent.class)
    public static class ShadowMobclickAgent {
        /**
         * One entry per call, in call order: either the id alone, or the id, " = " and the value.
         */
        static final List<String> events = new ArrayList<String>();

        @Implementation
        public static void onEvent(Context context, String id) {
            events.add(id);
        }

        @Implementation
        public static void onEvent(Context context, String id, String value) {
            events.add(id + " = " + value);
        }
    }

    @Test
    public void mobeventSendsTheEventWithAndWithoutValue() {
        AppHost.start(null);
        // The expected record splits this at the last '|' only, giving id "buy|gold" and value
        // "10".
        GameUtil.command("mobevent", "buy|gold|10");
        GameUtil.command("mobevent", "share");
        // A leading '|' gives no value, so "|lead" is expected as a plain id.
        GameUtil.command("mobevent", "|lead");
        AppHost.idle();
        assertEquals(Arrays.asList("buy|gold = 10", "share", "|lead"), ShadowMobclickAgent.events);
    }
}
