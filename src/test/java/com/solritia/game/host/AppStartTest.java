/*
 * Starts the app through AppHost and checks that the application is a CmgameApplication, that the
 * started activity is stored as vgslither.instance, and that every Constants field asserted below
 * gets its expected value.
 */
package com.solritia.game.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.solritia.game.tcsdjz.CmgameApplication;
import com.solritia.game.tcsdjz.vgslither;
import com.talrenor.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsFromTheManifestAndReadsItsSettings() {
        // These Constants fields are static, so they are cleared first; the assertions then show
        // that the start itself set each one.
        Constants.CHANNEL = null;
        Constants.EGAME = 0;
        Constants.WOSHOP = 0;
        Constants.VERNAME = null;
        Constants.VERCODE = 0;
        Constants.APPNAME = null;
        Constants.PAYCHANNEL = null;

        vgslither activity = AppHost.start(null);

        assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
        assertSame(activity, vgslither.instance);
        assertEquals("qihoo", Constants.CHANNEL);
        assertEquals(80012345, Constants.EGAME);
        assertEquals(90012345, Constants.WOSHOP);
        assertEquals("1.2.0", Constants.VERNAME);
        assertEquals(12, Constants.VERCODE);
        assertEquals("贪吃蛇大决战", Constants.APPNAME);
        assertEquals("360001", Constants.PAYCHANNEL);
    }
}
