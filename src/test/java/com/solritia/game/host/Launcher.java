/*
 * Replays a file of command lines through GameUtil.command, after starting the app with a
 * subscriber id and a stats URL taken from system properties, and prints each call's return value.
 * After every call it waits for the main looper and for any threads the call started. It then
 * reports new native game callbacks, started activities, a new toast and whether the activity is
 * finishing. The counters keep report from printing the same callbacks or toasts twice.
 */
package com.solritia.game.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import com.solritia.game.tcsdjz.vgslither;
import com.talrenor.util.Constants;
import com.talrenor.util.DeviceUtil;

import org.cocos2dx.exten.GameUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: Android's part, done by Robolectric. Run by name, left out of the plain test run:
 * mvn test -Dtest=Launcher -Dcalls=FILE [-Dimsi=SUBSCRIBER_ID] [-Dstaturl=URL]
 * FILE holds one Lua-side call a line: the command, a space, then its data.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    private vgslither activity;
    private int nativeCalls;
    private int toasts;

    @Test
    public void start() throws Exception {
        String calls = System.getProperty("calls");
        if (calls == null) {
            throw new IllegalArgumentException("name the calls file: -Dcalls=FILE");
        }
        // STATURL is set before the start, so any request made while starting already uses it.
        Constants.STATURL = System.getProperty("staturl", "http://127.0.0.1:8001/app/tcsapp?");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("started " + app.getClass().getName() + " (" + app.getPackageName() + ")");
        activity = AppHost.start(System.getProperty("imsi"));
        System.out.println("started " + activity.getLocalClassName() + ": operator " + DeviceUtil.getOperator()
                + ", channel " + Constants.CHANNEL + ", pay channel " + Constants.PAYCHANNEL
                + ", version " + Constants.VERNAME + " (" + Constants.VERCODE + ")");
        // The first report shows what the start alone produced.
        report();
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty()) {
                continue;
            }
            // Only the first space splits the line: the rest, spaces included, is the data, and a
            // line with no space is a command with empty data.
            int space = line.indexOf(' ');
            String cmd = space < 0 ? line : line.substring(0, space);
            String data = space < 0 ? "" : line.substring(space + 1);
            // A snapshot of live threads taken before the call lets settle find the threads that
            // the call started.
            Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
            String ret = GameUtil.command(cmd, data);
            settle(before);
            System.out.println("> " + cmd + " \"" + data + "\" returned \"" + ret + "\"");
            report();
        }
    }

    /** Lets the main looper and the threads that the call started finish. */
    private static void settle(Set<Thread> before) throws InterruptedException {
        // All new threads share one 20-second deadline; each join gets at least 1 ms, because
        // join(0) would wait with no limit.
        long deadline = System.currentTimeMillis() + 20000;
        AppHost.idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                thread.join(Math.max(1, deadline - System.currentTimeMillis()));
            }
        }
        // Idling again runs whatever the joined threads posted to the main looper.
        AppHost.idle();
    }

    private void report() {
        List<String> calls = ShadowGameUtil.calls;
        // nativeCalls carries over between reports, so only callbacks added since the last report
        // are printed.
        for (; nativeCalls < calls.size(); nativeCalls++) {
            System.out.println("  game got " + calls.get(nativeCalls));
        }
        Intent intent;
        while ((intent = AppHost.nextStarted()) != null) {
            System.out.println("  activity started: action " + intent.getAction() + ", data " + intent.getData()
                    + ", component " + (intent.getComponent() == null ? null : intent.getComponent().getShortClassName())
                    + (intent.hasExtra("function_code") ? ", function_code " + intent.getIntExtra("function_code", 0) : ""));
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Only the latest toast text is printed, so several toasts from one call show as a single
        // line.
        if (toasts < shown.size()) {
            toasts = shown.size();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        System.out.println("  activity finishing: " + activity.isFinishing());
    }
}
