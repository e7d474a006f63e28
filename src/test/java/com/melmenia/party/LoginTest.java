/*
 * Tests the login form against the stub server and supplies helpers the other tests import. open
 * taps a start-bar button and returns the visible form, type fills a field, started waits for the
 * next screen started, and toast waits for a given toast. A successful login starts the home
 * screen, finishes LogActivity and stores the user key, auth and grade. Other tests confirm that
 * the login request goes over https and that badly formed input is refused before anything is
 * sent.
 */
package com.melmenia.party;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.LogActivity;
import com.melmenia.party.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in: LogFragment, shown in LogActivity after tapping 登录 (a wrong password: ForgotPasswordTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    @Test
    public void seededUserLogsInAndIsStored() throws Exception {
        LogActivity log = Phone.launch(LogActivity.class, null);
        View form = open(log, R.id.bt_start_log);
        type(form, R.id.et_tel, "13800000001");
        type(form, R.id.et_pass, "123456");
        form.findViewById(R.id.bt_login).performClick();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(log.isFinishing());
        // The key "1", the auth "1" and the grade text are the values the server returns for the
        // seeded mobile.
        assertEquals("1", SharedUtil.getUserKey(log));
        assertEquals("1", SharedUtil.getAuth(log));
        assertEquals("第一党支部", SharedUtil.getGrade(log));
    }

    @Test
    public void thePasswordGoesOverTls() throws Exception {
        final List<String> sent = new ArrayList<String>();
        // Records each request URL that passes the interceptor, then lets the request proceed
        // unchanged.
        Phone.intercept(new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                sent.add(chain.request().url().toString());
                return chain.proceed(chain.request());
            }
        });
        // Runs the whole login test, so this test adds only the URL check.
        seededUserLogsInAndIsStored();
        assertTrue(sent.toString(), sent.contains("https://party-app.example/api/user/login"));
    }

    @Test
    public void badMobileOrPasswordIsRefusedWithoutAsking() throws Exception {
        View form = open(Phone.launch(LogActivity.class, null), R.id.bt_start_log);
        // Each case is mobile, password and expected toast: ten digits fails the mobile check, and
        // an empty or five-character password fails the 6 to 18 rule.
        String[][] cases = {{"1380000001", "123456", "请输入11位手机号码"},
                {"13800000001", "", "请输入6-18位字母和数字密码"}, {"13800000001", "12345", "请输入6-18位字母和数字密码"}};
        for (String[] c : cases) {
            type(form, R.id.et_tel, c[0]);
            type(form, R.id.et_pass, c[1]);
            form.findViewById(R.id.bt_login).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertNull("nothing was sent, so no wait dialog", ShadowDialog.getLatestDialog());
        assertNull(Phone.nextStarted());
    }

    /** Taps a button of LogActivity's start bar and returns the form it shows (the visible one). */
    static View open(Activity log, int button) {
        // Waits for LogActivity's start-up, then drains every Intent recorded so far, so a
        // caller's next nextStarted sees only what its own taps start.
        Phone.idle(1200);
        while (Phone.nextStarted() != null) {
            // the permission request LogActivity makes at its start
        }
        log.findViewById(button).performClick();
        Phone.idle(200);
        return shown(log);
    }

    /** The form LogActivity shows now. */
    static View shown(Activity log) {
        ViewGroup container = (ViewGroup) log.findViewById(R.id.fl_container);
        // Searches from the last child down, so the latest-added visible form wins; returns null
        // when none is visible.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                return container.getChildAt(i);
            }
        }
        return null;
    }

    static void type(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /** The next screen the app starts; fails after 10 seconds. */
    static Intent started() throws Exception {
        // A one-element array lets the anonymous callable hand the found Intent back, since it can
        // capture only final locals.
        final Intent[] next = new Intent[1];
        Phone.until("a screen started", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = Phone.nextStarted();
                return next[0] != null;
            }
        });
        return next[0];
    }

    static void toast(final String text) throws Exception {
        // Compares only with the latest toast, so a toast with the same text left from earlier in
        // the test satisfies this at once.
        Phone.until("the toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
