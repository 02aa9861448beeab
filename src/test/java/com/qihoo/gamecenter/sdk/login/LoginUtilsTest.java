/*
 * Exercises LoginUtils' silent login on a vgslither started through AppHost. The cases are
 * registration of a random account, a second silent login that reuses it, registration failing
 * when the account service returns null, and the private checkPassword rules reached by
 * reflection. The AsyncTask executor is replaced so background work runs on the calling thread.
 * AppHost.idle then drains the main looper before the assertions.
 */
package com.qihoo.gamecenter.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.auth.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.utils.AccountUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.ServerResult;
import com.solritia.game.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilsTest {

    private static boolean checkPassword(String password) {
        // checkPassword is private and static, so it is called through ReflectionHelpers with its
        // String parameter type named explicitly; this also lets a null argument through with its
        // type.
        return ReflectionHelpers.callStaticMethod(LoginUtils.class, "checkPassword",
                ReflectionHelpers.ClassParameter.from(String.class, password));
    }

    /** The account service gives no answer to the registration. */
    @Implements(AccountUtil.class)
    public static class ShadowAccountUtilNoAnswer {
        @Implementation
        public static ServerResult register(Context context, String account, String password,
                String captcha, String captchaSession) {
            // A null result is the case in which the test expects a failure log and no signed-in
            // account.
            return null;
        }
    }

    private static Activity startWithRegistrationRunHere() {
        // accounts is static, so it is emptied first to make the size-one assertions exact.
        AccountUtil.accounts.clear();
        // Running each AsyncTask command inline makes registration finish inside silentLogin, so
        // one idle() is enough before asserting.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        });
        return AppHost.start(null);
    }

    @Test
    public void silentLoginRegistersOneAccountOnceThenSignsInSilently() {
        Activity activity = startWithRegistrationRunHere();

        LoginUtils.silentLogin(activity);
        AppHost.idle();

        assertEquals(1, AccountUtil.accounts.size());
        Map.Entry<String, String> account = AccountUtil.accounts.entrySet().iterator().next();
        assertEquals(account.getKey(), LoginHelper.getSignedInAccount());
        // The generated password has 20 characters, the longest that checkPassword accepts; the
        // 21-character case below fails.
        assertEquals(20, account.getValue().length());
        assertTrue(checkPassword(account.getValue()));

        // A second call must not register again: the count stays one, and the last log reports a
        // normal silent login for the same account.
        LoginUtils.silentLogin(activity);
        AppHost.idle();
        assertEquals(1, AccountUtil.accounts.size());
        String last = AppHost.lastLog("LoginUtils");
        assertTrue(last, last.startsWith("静默登陆结果 正常：") && last.contains(account.getKey()));
    }

    /**
     * instrumentedPackages has Robolectric instrument the utils package, so the shadow replaces
     * AccountUtil's static register.
     */
    @Test
    @Config(shadows = ShadowAccountUtilNoAnswer.class,
            instrumentedPackages = "com.qihoo.gamecenter.sdk.login.plugin.utils")
    public void registrationWithNoAnswerEndsInFailureWithoutSigningIn() {
        Activity activity = startWithRegistrationRunHere();

        LoginUtils.silentLogin(activity);
        AppHost.idle();

        assertEquals("doRandomAccountRegister()--> end: fail", AppHost.lastLog("LoginUtils"));
        assertNull(LoginHelper.getSignedInAccount());
    }

    @Test
    public void passwordChecksKeepLengthCharactersAndSimplicityRules() {
        assertTrue(checkPassword("a1b2c3"));
        assertTrue(checkPassword("k3n4j1q3s1z0u6m2k0o9"));
        assertFalse(checkPassword(""));
        assertFalse(checkPassword(null));
        // Six characters is the shortest accepted length, since a1b2c with five fails. Spaces,
        // non-ASCII characters, a single repeated digit and runs such as 345678 or fedcba are
        // rejected.
        assertFalse(checkPassword("a1b2c"));
        assertFalse(checkPassword("k3a9t3k7s5g2a1p7w5i1p"));
        assertFalse(checkPassword("a1b2 c3"));
        assertFalse(checkPassword("密码a1b2c3"));
        assertFalse(checkPassword("777777"));
        assertFalse(checkPassword("345678"));
        assertFalse(checkPassword("fedcba"));
    }
}
