/*
 * Exercises the two-step password reset. Step one asks the stub server for a code for the seeded
 * mobile and submits it. Step two enters the new password twice, after which a completion panel
 * shows. One button, bt_chongzhimima, submits whichever step is visible, and on the completion
 * panel it closes the screen. The tests cover a reset started from the login form, mismatched
 * entries that change nothing on the server, and a code requested on an earlier, abandoned visit
 * that is still accepted later.
 */
package com.melmenia.party;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmenia.party.ui.ForgotActivity;
import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.LogActivity;
import com.melmenia.party.utils.SharedUtil;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.melmenia.party.LoginTest.open;
import static com.melmenia.party.LoginTest.started;
import static com.melmenia.party.LoginTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Forgot password: ForgotActivity, opened from the login form's 忘记密码. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Seeded account whose starting password is 123456, as the mismatch test checks on the server.
     */
    private static final String MOBILE = "13800000002";

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    @Test
    public void newPasswordReplacesTheOldOne() throws Exception {
        View login = open(Phone.launch(LogActivity.class, null), R.id.bt_start_log);
        login.findViewById(R.id.bt_passForget).performClick();
        // The forgot-password button records a start of ForgotActivity, which follow then brings
        // up.
        Intent next = started();
        assertEquals(ForgotActivity.class.getName(), next.getComponent().getClassName());
        ForgotActivity forgot = (ForgotActivity) Phone.follow(next);
        verify(forgot);
        setPassword(forgot, "654321", "654321");
        // The reset completes after a server reply, so the test waits for the completion panel
        // instead of asserting at once.
        shows(forgot, R.id.ll_wancheng);
        forgot.findViewById(R.id.bt_chongzhimima).performClick();
        assertTrue("back to the login form", forgot.isFinishing());
        LoginTest.type(login, R.id.et_tel, MOBILE);
        LoginTest.type(login, R.id.et_pass, "123456");
        login.findViewById(R.id.bt_login).performClick();
        // The old password is now refused: no screen starts and no user key is stored.
        toast("密码错误");
        assertNull(Phone.nextStarted());
        assertNull(SharedUtil.getUserKey(forgot));
        // The same form with the new password reaches the home screen.
        LoginTest.type(login, R.id.et_pass, "654321");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void twoDifferentPasswordsAreRefused() throws Exception {
        ForgotActivity forgot = Phone.launch(ForgotActivity.class, null);
        verify(forgot);
        // Mismatched entries: the toast appears, step two stays visible, and the server still
        // holds 123456, so no reset request went through.
        setPassword(forgot, "654321", "654322");
        assertEquals("两次输入不一样", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.chongzhimima).getVisibility());
        assertEquals("123456", PartyServer.user(MOBILE).get("password"));
    }

    @Test
    public void aCodeAskedForOnAnEarlierVisitResetsThatNumbersPassword() throws Exception {
        ForgotActivity earlier = Phone.launch(ForgotActivity.class, null);
        LoginTest.type(earlier.getWindow().getDecorView(), R.id.et_phone_text, MOBILE);
        // The first visit asks for a code and leaves by back without entering it.
        earlier.findViewById(R.id.bt_huoquyanzhenma).performClick();
        toast("验证码已发送");
        earlier.findViewById(R.id.tv_back).performClick();
        ForgotActivity forgot = Phone.launch(ForgotActivity.class, null);
        LoginTest.type(forgot.getWindow().getDecorView(), R.id.et_phone_text, MOBILE);
        // A new screen instance submits the code from the first visit and is accepted, so the code
        // is tied to the number at the server, not to the screen that asked for it.
        LoginTest.type(forgot.getWindow().getDecorView(), R.id.et_verification, PartyServer.lastCode(MOBILE));
        forgot.findViewById(R.id.bt_chongzhimima).performClick();
        shows(forgot, R.id.chongzhimima);
        setPassword(forgot, "654321", "654321");
        shows(forgot, R.id.ll_wancheng);
        assertEquals("654321", PartyServer.user(MOBILE).get("password"));
    }

    /** Step one: the code the server sends, checked; step two shows. */
    private static void verify(ForgotActivity forgot) throws Exception {
        LoginTest.type(forgot.getWindow().getDecorView(), R.id.et_phone_text, MOBILE);
        forgot.findViewById(R.id.bt_huoquyanzhenma).performClick();
        toast("验证码已发送");
        // The code is read from the stub server, so the test needs no fixed value.
        String code = PartyServer.lastCode(MOBILE);
        LoginTest.type(forgot.getWindow().getDecorView(), R.id.et_verification, code);
        forgot.findViewById(R.id.bt_chongzhimima).performClick();
        shows(forgot, R.id.chongzhimima);
    }

    private static void setPassword(ForgotActivity forgot, String password, String again) {
        // Fills both password fields and submits without waiting; callers check the outcome
        // themselves, through a toast or through shows.
        LoginTest.type(forgot.getWindow().getDecorView(), R.id.zh_phone_text, password);
        LoginTest.type(forgot.getWindow().getDecorView(), R.id.zhmima, again);
        forgot.findViewById(R.id.bt_chongzhimima).performClick();
    }

    private static void shows(final Activity screen, final int step) throws Exception {
        // Polls visibility because the step switches only after a server reply.
        Phone.until("the step shown", new Callable<Boolean>() {
            public Boolean call() {
                return screen.findViewById(step).getVisibility() == View.VISIBLE;
            }
        });
    }
}
