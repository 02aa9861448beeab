/*
 * Drives UpdateEngine end to end against a LocalServer that lists one update, versionCode 13, name
 * 1.3.0, with an apk URL. A task is added and started, and its query runs on UpdateQuery's
 * single-thread executor. QueryRunnable posts the result to the main handler, and the listener's
 * answer decides whether an install intent is started. A recording listener keeps each callback as
 * text, so the order and arguments are compared as one string.
 */
package com.qihoo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.solritia.game.host.AppHost.nextStarted;

import android.app.Application;
import android.content.Intent;

import com.qihoo.download.model.DownloadInfo;
import com.qihoo.model.UpdateInfo;
import com.solritia.game.host.AppHost;
import com.solritia.game.host.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateEngineTest {
    /**
     * The engine is a singleton shared by every test, so each test removes its task when it is
     * done.
     */
    private final UpdateEngine engine = UpdateEngine.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    /** Answers with its code, asking for auto-download when told; records what it is called with. */
    private static class Listener implements UpdateListener {
        final List<String> calls = new ArrayList<String>();
        final int answer;
        final boolean autoDownload;

        Listener(int answer, boolean autoDownload) {
            this.answer = answer;
            this.autoDownload = autoDownload;
        }

        @Override
        public int onUpdateInfo(UpdateTask task, Boolean[] isAutoDownload) {
            UpdateInfo info = task.updateInfos.get(0);
            calls.add("info " + task.caller + " " + info.versionCode + " " + info.versionName);
            isAutoDownload[0] = autoDownload;
            return answer;
        }

        @Override
        public void onUpdateAction(boolean success, int errno, UpdateTask task, UpdateInfo updateInfo) {
            calls.add("action " + success + " " + errno + " " + updateInfo);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = new LocalServer("13 1.3.0 http://127.0.0.1:9/dl/tcs-1.3.0.apk\n");
        // serverUrl is static, so pointing it at the local server redirects every query the engine
        // makes.
        UpdateQuery.serverUrl = server.url("/update");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Waits for the queries submitted so far, then runs what they handed to the main thread. */
    private void settle() throws Exception {
        // Waiting on an empty task submitted to the same single-thread executor ensures that every
        // earlier query has finished; idle() then runs the Runnables those queries posted to the
        // main looper.
        UpdateQuery query = ReflectionHelpers.getField(engine, "updateQuery");
        query.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        AppHost.idle();
    }

    /** Starts a task for caller and waits for it; returns its id. */
    private int run(String caller, Listener listener) throws Exception {
        int id = engine.addTask(caller, listener);
        engine.startTask(app, id);
        settle();
        return id;
    }

    @Test
    public void startedTaskInstallsTheUpdateTheServerListed() throws Exception {
        Listener listener = new Listener(0, false);
        int id = run("com.solritia.game", listener);

        // take() gives the request path, which shows the caller sent as the caller query
        // parameter.
        assertEquals("/update?caller=com.solritia.game", server.take());
        assertEquals("[info com.solritia.game 13 1.3.0]", listener.calls.toString());
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file goes to the cache folder updates, named by the last path segment of its URL,
        // tcs-1.3.0.apk.
        assertTrue(install.getDataString(), install.getDataString().endsWith("/updates/tcs-1.3.0.apk"));
        engine.removeTask(id);
    }

    @Test
    public void answerTwoWithAutoDownloadReportsTheActionAndInstallsNothing() throws Exception {
        Listener listener = new Listener(2, true);
        int id = run("later", listener);

        // Answer 2 with auto-download set gives one onUpdateAction call with success false, errno
        // 2 and a null update, and no install activity is started.
        assertEquals("[info later 13 1.3.0, action false 2 null]", listener.calls.toString());
        assertNull(nextStarted());
        engine.removeTask(id);
    }

    @Test
    public void removedTaskIsNeverCalledBack() throws Exception {
        Listener listener = new Listener(0, false);
        int id = engine.addTask("gone", listener);
        engine.startTask(app, id);
        // Removing the task before settle() means that the Runnable the query posts finds the task
        // invalid, so the listener gets no call.
        engine.removeTask(id);
        settle();

        assertEquals("[]", listener.calls.toString());
        assertNull(nextStarted());
    }

    @Test
    public void downloadChangeInstallsOnlyAFinishedAutoInstallUpdate() {
        DownloadInfo download = new DownloadInfo();
        download.savePath = "/sdcard/updates";
        download.fileName = "tcs.apk";
        download.autoInstall = true;
        download.type = 1;
        download.status = 100;
        // Each call moves one condition away from the passing case: status 100 with a false flag,
        // then autoInstall false, then type 2. Only type 1, status 200, autoInstall true and a
        // true flag together start the install, with a file URI of savePath plus fileName.
        engine.onDownloadChange(download, false);
        download.status = 200;
        download.autoInstall = false;
        engine.onDownloadChange(download, true);
        download.autoInstall = true;
        download.type = 2;
        engine.onDownloadChange(download, true);
        assertNull(nextStarted());

        download.type = 1;
        engine.onDownloadChange(download, true);
        assertEquals("file:///sdcard/updates/tcs.apk", nextStarted().getDataString());
    }
}
