/*
 * Calls GameUtil.command as the Lua side would, after AppHost starts vgslither with a chosen
 * subscriber id. Each call through command() drains the main looper, so posted work has finished
 * before the assertions. The tests check plain answers, which payer a purchase goes to, fallback
 * to the ContainerActivity pay intent, results sent to the game through ShadowGameUtil.calls,
 * dialing, exit, stats requests to a LocalServer, operator detection, MD5 and MiguPay result
 * codes.
 */
package com.solritia.game.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.solritia.game.host.AppHost.lastLog;
import static com.solritia.game.host.AppHost.nextStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.solritia.game.tcsdjz.vgslither;
import com.talrenor.ipay.AbstractPay;
import com.talrenor.ipay.AgenPay;
import com.talrenor.ipay.PayCallback;
import com.talrenor.ipay.VectorPay;
import com.talrenor.payer.MiguPay;
import com.talrenor.util.Constants;
import com.talrenor.util.DeviceUtil;
import com.umeng.onlineconfig.OnlineConfigAgent;

import org.cocos2dx.exten.GameUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameCommandsTest {
    /**
     * The three ids differ only in the prefixes 46000, 46001 and 46003, which the table in
     * operatorComesFromTheSubscriberIdPrefix maps to the three operators.
     */
    private static final String MOBILE = "460001234567890";
    private static final String UNICOM = "460011234567890";
    private static final String TELECOM = "460031234567890";

    private static String command(String cmd, String data) {
        String ret = GameUtil.command(cmd, data);
        // Commands may post work to the main looper, so it is idled before the return value is
        // used.
        AppHost.idle();
        return ret;
    }

    @Test
    public void infoCommandsAnswerFromManifestAndOnlineConfig() {
        vgslither activity = AppHost.start(null);
        activity.getSharedPreferences(OnlineConfigAgent.PREFS, Context.MODE_PRIVATE).edit()
                .putString("snake_switch", "on").putString("qihoo", "qihoopay").commit();

        assertEquals("12", command("version", ""));
        assertEquals("tcs360", command("getMetaData", "CUSID"));
        assertEquals("qihoo", command("getUmengChannel", ""));
        // getUMOLData and getPayType answer from the preferences written above, and a key that is
        // not there gives "".
        assertEquals("on", command("getUMOLData", "snake_switch"));
        assertEquals("", command("getUMOLData", "missing"));
        assertEquals("qihoopay", command("getPayType", ""));
        assertEquals("", command("lualog", "hello from lua"));
        assertEquals("hello from lua", lastLog("Lua"));
        assertEquals("", command("nosuchcommand", "x"));
    }

    @Test
    public void purchaseWithoutSimGoesTo360AndItsResultReachesTheGame() {
        AppHost.start(null);

        // With no subscriber id, paygift starts ContainerActivity and passes the product's id,
        // name and amount as extras.
        command("paygift", "jinbi");
        Intent pay = nextStarted();
        assertEquals(ContainerActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(1025, pay.getIntExtra("function_code", 0));
        assertEquals("1500", pay.getStringExtra("amount"));
        assertEquals("有钱才任性", pay.getStringExtra("product_name"));
        assertEquals("jinbi", pay.getStringExtra("product_id"));

        // No answer was set before jinbi, and its result reaches the game as 1000; skin, after an
        // answer with error_code 0, reaches it as 0.
        Matrix.setNextAnswer(1025, "{\"error_code\":0,\"error_msg\":\"paid\"}");
        command("paygift", "skin");
        assertEquals(Arrays.asList("nativePayForProductResult(1000, jinbi)", "nativePayForProductResult(0, skin)"),
                ShadowGameUtil.calls);
    }

    @Test
    public void carrierPayerIsChosenBySubscriberIdAndChannels() {
        AppHost.start(MOBILE);
        command("paygift", "jinbi");
        // The subscriber id picks the carrier payer, and the billing log shows repeated true for
        // jinbi but false for skin.
        assertEquals("doBilling 001 repeated=true", lastLog("GameInterface"));
        command("paygift", "skin");
        assertEquals("doBilling 002 repeated=false", lastLog("GameInterface"));

        AppHost.start(UNICOM);
        command("paygift", "prop");
        assertEquals("pay 003", lastLog("Utils"));

        AppHost.start(TELECOM);
        command("paygift", "onejiao");
        assertEquals("pay TOOL1112 priority=sms", lastLog("EgamePay"));
        // Each start clears calls, so only onejiao's result is listed, and none of the three
        // carrier purchases started an activity.
        assertEquals(Arrays.asList("nativePayForProductResult(1000, onejiao)"), ShadowGameUtil.calls);
        assertNull(nextStarted());
    }

    @Test
    public void carrierFailureFallsBackTo360Pay() {
        AppHost.start(TELECOM);
        // After EgamePay's result of 1201, the purchase goes to the ContainerActivity flow with
        // amount 400, and the answer with error_code 0 gives the game a 0.
        EgamePay.setNextResult(1201);
        Matrix.setNextAnswer(1025, "{\"error_code\":0,\"error_msg\":\"paid\"}");

        command("paygift", "revive");

        Intent pay = nextStarted();
        assertEquals(1025, pay.getIntExtra("function_code", 0));
        assertEquals("400", pay.getStringExtra("amount"));
        assertEquals(Arrays.asList("nativePayForProductResult(0, revive)"), ShadowGameUtil.calls);
    }

    @Test
    public void phonecallOpensTheDialer() {
        AppHost.start(null);
        command("phonecall", "10086");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void exitgameShows360QuitThenLeavesOnlyWhenThePlayerDoes() {
        vgslither activity = AppHost.start(null);

        // The first quit dialog answers which 0 and the activity stays; with no answer set for the
        // second dialog, the activity finishes.
        Matrix.setNextAnswer(2050, "{\"which\":0}");
        command("exitgame", "");
        assertEquals(2050, nextStarted().getIntExtra("function_code", 0));
        assertFalse(activity.isFinishing());

        command("exitgame", "");
        assertEquals(2050, nextStarted().getIntExtra("function_code", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void statsReachTheServerWithDeviceChannelAndChargeDetails() throws Exception {
        vgslither activity = AppHost.start(MOBILE);
        // The device id is set after the start, so getLoginUrl has to read it when the request is
        // built for it to show in the URL.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
        LocalServer server = new LocalServer("ok");
        // Parameters are appended straight after the trailing ?, as the expected opType=login path
        // shows.
        Constants.STATURL = server.url("/app/tcsapp?");
        try {
            command("getLoginUrl", "");
            assertEquals("/app/tcsapp?opType=login&deviceId=861234567890123&imsi=" + MOBILE
                    + "&cusid=qihoo&channel=360001&versionCode=12", server.take());

            // The jinbi purchase under MOBILE leaves the method, amount, result 3 and message that
            // getPayUrl sends, with its data &roleid=7 appended last.
            command("paygift", "jinbi");
            command("getPayUrl", "&roleid=7");
            assertEquals("/app/tcsapp?opType=Charge&deviceId=861234567890123&imsi=" + MOBILE
                    + "&cusid=qihoo&channel=360001&versionCode=12&payMothed=migu&chargeMoney=1500"
                    + "&chargeResult=3&resultMsg=001buycancel&roleid=7", server.take());
        } finally {
            // Stopping the server in finally ends it even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void pauseStatsInitPayAndSwitchesReachTheirTargets() {
        AppHost.start(null);
        final List<Activity> paused = new ArrayList<Activity>();
        // payers is replaced by an AgenPay around an AbstractPay that only records pauseGame, so
        // the activity passed by pausegame can be checked.
        ReflectionHelpers.setStaticField(VectorPay.class, "payers", new AgenPay(new AbstractPay() {
            @Override
            public void pauseGame(Activity act) {
                paused.add(act);
            }
        }));

        command("pausegame", "");
        assertEquals(Arrays.asList(vgslither.instance), paused);

        command("dataSdkUpload", "enterServer|snake king");
        String event = lastLog("Matrix");
        // The logged event shows the space removed from the role name and an empty roleid.
        assertTrue(event, event.startsWith("statEventInfo {") && event.contains("type=enterServer")
                && event.contains("rolename=snakeking") && event.contains("roleid=,"));

        command("initPay", "");
        // resultUrl hands over the switch string, and after idling the game gets it through
        // nativeInitSwitch, after nativeInitPay from initPay.
        VectorPay.resultUrl("pay=1|ad=0");
        AppHost.idle();
        assertEquals(Arrays.asList("nativeInitPay()", "nativeInitSwitch(pay=1|ad=0)"), ShadowGameUtil.calls);
    }

    @Test
    public void operatorComesFromTheSubscriberIdPrefix() {
        vgslither activity = AppHost.start(null);
        // With no subscriber id the operator is unknow; each case then sets a five-digit prefix
        // followed by ten digits.
        assertEquals("unknow", DeviceUtil.getOperator());
        String[][] cases = {{"46000", "chinamobile"}, {"46002", "chinamobile"}, {"46007", "chinamobile"},
                {"46008", "chinamobile"}, {"46010", "chinamobile"}, {"46001", "chinaunicom"},
                {"46006", "chinaunicom"}, {"46009", "chinaunicom"}, {"46003", "chinatele"},
                {"46005", "chinatele"}, {"46011", "chinatele"}, {"46004", "unknow"}, {"31026", "unknow"}};
        for (String[] c : cases) {
            shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId(c[0] + "1234567890");
            assertEquals(c[0], c[1], DeviceUtil.getOperator());
        }
    }

    @Test
    public void md5IsLowerCaseHexWithLeadingZeros() {
        // Both digests are 32 lower-case hex characters and contain bytes such as 01 and 00, so
        // leading zeros must be kept.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", VectorPay.getMD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", VectorPay.getMD5(""));
    }

    @Test
    public void miguResultCodes() {
        vgslither activity = AppHost.start(null);
        final List<String> results = new ArrayList<String>();
        MiguPay migu = new MiguPay();
        migu.init(activity, new PayCallback() {
            public void sucBack(String product, String msg) {
                results.add("paid");
            }

            public void failBack(String product, String msg) {
                results.add("failed");
            }

            public void cancelBack(String product, String msg) {
                results.add("cancelled");
            }
        });
        // Code 1 counts as paid only with a third argument of 0 and as failed otherwise; codes 3
        // and 4 count as cancelled.
        migu.onResult(1, "001", "10");
        migu.onResult(1, "001", "0");
        migu.onResult(3, "001", "");
        migu.onResult(4, "001", "");
        assertEquals(Arrays.asList("failed", "paid", "cancelled", "cancelled"), results);

        // Code 2 calls no callback and starts an activity with function_code 1025, as the
        // ContainerActivity pay flow does, so the count stays 4.
        migu.onResult(2, "001", "");
        assertEquals(1025, nextStarted().getIntExtra("function_code", 0));
        assertEquals(4, results.size());
    }
}
