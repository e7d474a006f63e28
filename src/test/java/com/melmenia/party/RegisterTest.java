/*
 * Drives the registration form shown inside LogActivity against the PartyServer stub. askCode
 * types the mobile, taps bt_send and checks the countdown; fill types the code, password and ID
 * card; each test then taps bt_zhuce and checks the toast and what the server stored. The working
 * path reads the issued code back from PartyServer.lastCode, so askCode has to run before fill.
 * The refusal test never asks for a code and ends by checking that no dialog appeared.
 */
package com.melmenia.party;

import android.view.View;
import android.widget.TextView;

import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.LogActivity;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static com.melmenia.party.LoginTest.open;
import static com.melmenia.party.LoginTest.shown;
import static com.melmenia.party.LoginTest.started;
import static com.melmenia.party.LoginTest.toast;
import static com.melmenia.party.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Register: RegosterFragment, shown in LogActivity after tapping 注册. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private static final String MOBILE = "13900000009";
    /**
     * An 18-character ID card ending in X; the refusal table cuts it to its first 16 characters to
     * get a number the form must reject.
     */
    private static final String ID_CARD = "11010119900101123X";

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    @Test
    public void newUserRegistersWithTheCodeAndLogsIn() throws Exception {
        LogActivity log = Phone.launch(LogActivity.class, null);
        View form = open(log, R.id.bt_start_register);
        askCode(form);
        // The code is read from the server's own record, so this line works only after askCode
        // made the server issue one for MOBILE.
        fill(form, PartyServer.lastCode(MOBILE), "abc123", ID_CARD);
        form.findViewById(R.id.bt_zhuce).performClick();
        toast("注册成功请登录");
        Map<String, String> user = PartyServer.user(MOBILE);
        assertEquals(ID_CARD, user.get("idcard"));

        View login = shown(log);
        // After a successful registration the login form must be on screen and the registration
        // form hidden.
        assertTrue(login.findViewById(R.id.bt_login) != null && form.getVisibility() == View.GONE);
        type(login, R.id.et_tel, MOBILE);
        type(login, R.id.et_pass, "abc123");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void emptyFieldOrBadIdCardIsRefused() throws Exception {
        View form = open(Phone.launch(LogActivity.class, null), R.id.bt_start_register);
        // Each row holds mobile, code, password, ID card and the expected toast. Exactly one field
        // per row is empty or wrong, so each toast names the first check that fails.
        String[][] cases = {{"", "123456", "abc123", ID_CARD, "请输入手机号"},
                {MOBILE, "", "abc123", ID_CARD, "请输入验证码"}, {MOBILE, "123456", "", ID_CARD, "请输入密码"},
                {MOBILE, "123456", "abc123", "", "请输入身份证号"}, {MOBILE, "123456", "abc123", "1101011990010112", "请输入正确身份证号"}};
        for (String[] c : cases) {
            // The mobile is typed on its own because fill leaves et_phone alone; every row sets
            // all four fields, so no value carries over from the previous row.
            type(form, R.id.et_phone, c[0]);
            fill(form, c[1], c[2], c[3]);
            form.findViewById(R.id.bt_zhuce).performClick();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // Relies on no dialog being shown at any point in the loop, which the message reads as no
        // request having gone out.
        assertNull("nothing was sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        View form = open(Phone.launch(LogActivity.class, null), R.id.bt_start_register);
        askCode(form);
        // Picks a six-digit code that surely differs from the issued one: "000000", unless the
        // server happened to issue exactly that, then "111111".
        String wrong = PartyServer.lastCode(MOBILE).equals("000000") ? "111111" : "000000";
        fill(form, wrong, "abc123", ID_CARD);
        form.findViewById(R.id.bt_zhuce).performClick();
        toast("验证码错误");
        // A refused registration must leave no user record for the mobile.
        assertNull(PartyServer.user(MOBILE));
    }

    /** Asks the code: the server issues one and the button counts down. */
    private static void askCode(View form) throws Exception {
        type(form, R.id.et_phone, MOBILE);
        final TextView send = (TextView) form.findViewById(R.id.bt_send);
        send.performClick();
        toast("验证码已发送");
        Phone.until("the countdown", new Callable<Boolean>() {
            public Boolean call() {
                // The countdown counts as started once the button text ends with the "seconds
                // until retry" suffix and the button no longer takes clicks.
                return send.getText().toString().endsWith("秒后重新获取") && !send.isClickable();
            }
        });
        assertTrue(PartyServer.lastCode(MOBILE) != null);
    }

    /**
     * Leaves et_phone untouched; callers type the mobile themselves.
     */
    private static void fill(View form, String code, String password, String idCard) {
        type(form, R.id.et_verification, code);
        type(form, R.id.et_pass, password);
        type(form, R.id.et_identity, idCard);
    }
}
