/*
 * Exercises SettingActivity, reached from HomeActivity's mine tab with a user logged in through
 * Phone.loggedIn. setUp waits until the app has cached the DJUserInfoBean profile, so every test
 * starts from a loaded home screen. openSettings first drains the intents home already started, so
 * that started() then returns the settings intent. One test writes 1 KB into each cache folder and
 * checks the size, the confirmation dialog and the deletion; the other installs ExitTrap so the
 * app's System.exit becomes an exception, then checks the stored keys, the cache and the
 * activities left behind.
 */
package com.melmenia.party;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.LogActivity;
import com.melmenia.party.ui.SettingActivity;
import com.melmenia.party.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.security.Permission;
import java.util.concurrent.Callable;

import static com.melmenia.party.LoginTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Settings: SettingActivity, opened from the mine tab: version, cache size and clearing, log-out. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Launched in setUp for each test; openSettings taps through it, and the log-out test checks
     * that it finishes.
     */
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
        Phone.loggedIn("1", "1", "第一党支部");
        home = Phone.launch(HomeActivity.class, null);
        Phone.until("the profile cached", new Callable<Boolean>() {
            public Boolean call() {
                return App.getApplication().getCacheData("DJUserInfoBean") != null;
            }
        });
    }

    @Test
    public void showsVersionAndClearsTheCacheWhenConfirmed() throws Exception {
        // 1024 bytes in the internal and 1024 in the external cache make 2048 bytes, which the
        // screen must show as 2.0KB both in the label and in the toast after clearing.
        File inner = cached(home.getCacheDir(), 1024);
        File outer = cached(home.getExternalCacheDir(), 1024);
        SettingActivity setting = openSettings();
        assertEquals("1.0.0", text(setting, R.id.tv_version));
        assertEquals("2.0KB", text(setting, R.id.huancun));

        setting.findViewById(R.id.cach).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否清除缓存？", Shadows.shadowOf(dialog).getMessage().toString());
        // Both files must still exist while the dialog waits for an answer.
        assertTrue("nothing is cleared before the answer", inner.exists() && outer.exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the clearing work 200 ms to run before the files are checked.
        Phone.idle(200);
        assertFalse(inner.exists() || outer.exists());
        assertEquals("清除缓存2.0KB", ShadowToast.getTextOfLatestToast());
        // After clearing, the size label is empty rather than showing a zero size.
        assertEquals("", text(setting, R.id.huancun));
    }

    @Test
    public void logOutForgetsTheUserAndOpensTheLoginScreen() throws Exception {
        SettingActivity setting = openSettings();
        // The previous security manager is kept so that finally puts it back whatever happens;
        // later tests in the same JVM then run without ExitTrap.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new ExitTrap());
        try {
            button(setting.getWindow().getDecorView(), "退出登录").performClick();
            // Reached only if the click returned without System.exit being called.
            fail("the app ends its process after logging out");
        } catch (RuntimeException e) {
            Throwable t = e;
            // Exit is a SecurityException, and so a RuntimeException; it may arrive bare or
            // wrapped by whatever ran the click, so the cause chain is walked until it turns up.
            while (t != null && !(t instanceof ExitTrap.Exit)) {
                t = t.getCause();
            }
            assertTrue("System.exit was called: " + e, t != null);
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("", SharedUtil.getUserKey(home));
        assertEquals("", SharedUtil.getAuth(home));
        assertNull(App.getApplication().getCacheData("DJUserInfoBean"));
        // Log-out must finish both the home screen and the settings screen.
        assertTrue(home.isFinishing() && setting.isFinishing());
        Intent next = Phone.nextStarted();
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        // Following the intent starts LogActivity for real; with no user stored it must not finish
        // and pass on to another screen.
        assertFalse("the login screen stays: nobody is logged in", Phone.follow(next).isFinishing());
    }

    /** Opens the mine tab and taps its settings row. */
    private SettingActivity openSettings() throws Exception {
        // The empty loop only drains intents started earlier, so started() below sees the one from
        // the settings row.
        while (Phone.nextStarted() != null) {
            // nothing else the home screen started is followed here
        }
        // rb_rent is tapped to switch to the mine tab, where rl_setting lives; the idle lets the
        // tab switch settle before the row is tapped.
        home.findViewById(R.id.rb_rent).performClick();
        Phone.idle(300);
        home.findViewById(R.id.rl_setting).performClick();
        Intent next = started();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return (SettingActivity) Phone.follow(next);
    }

    /**
     * Creates the folder if needed and writes size zero bytes into cached.tmp, replacing any
     * earlier file of that name.
     */
    private static File cached(File dir, int size) throws Exception {
        dir.mkdirs();
        File f = new File(dir, "cached.tmp");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[size]);
        out.close();
        return f;
    }

    private static String text(SettingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of the view tree, returning the first Button whose text equals text, or
     * null if there is none.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Keeps the app's System.exit from ending the test run: the exit throws instead. */
    static class ExitTrap extends SecurityManager {
        /**
         * Marker type that the log-out test looks for in the cause chain.
         */
        static class Exit extends SecurityException {
        }

        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // Throwing here stops System.exit before the JVM ends, so the exception unwinds back
            // into the test instead.
            throw new Exit();
        }
    }
}
