package com.solritia.game.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.solritia.game.tcsdjz.vgslither;
import com.talrenor.ipay.VectorPay;
import com.talrenor.util.DeviceUtil;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The host's part: starts vgslither as Android would, the phone's subscriber id set first. */
public class AppHost {

    /**
     * The app's statics outlive one start in the same sandbox: the payer (chosen once) and the
     * cached telephony manager are cleared so that the start chooses as on a new phone.
     */
    public static vgslither start(String imsi) {
        // The recorded native calls start empty on every start.
        ShadowGameUtil.calls.clear();
        ReflectionHelpers.setStaticField(VectorPay.class, "payers", null);
        ReflectionHelpers.setStaticField(DeviceUtil.class, "tm", null);
        ActivityController<vgslither> controller = Robolectric.buildActivity(vgslither.class);
        // Set before setup() so the start sees it. Null stands for a phone without a subscriber
        // id.
        shadowOf(controller.get().getSystemService(TelephonyManager.class)).setSubscriberId(imsi);
        controller.setup();
        // Runs what the activity posted while starting, so it is ready on return.
        idle();
        return controller.get();
    }

    public static void idle() {
        // Runs the main-looper tasks due now. Background threads are not waited for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app started and no one has taken yet, or null. */
    public static Intent nextStarted() {
        // Each call takes one intent, so the same intent is never returned twice.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The last message logged under tag, or null. */
    public static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }
}
