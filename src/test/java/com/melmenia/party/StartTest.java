/*
 * Checks where WelcomeActivity leads after its delay. With no stored login it leads to
 * LogActivity, whose text must include both 登录 and 注册. With a user set through Phone.loggedIn it
 * leads, after one intermediate screen, to HomeActivity, and the test then waits until the
 * DJUserInfoBean profile is cached.
 */
package com.melmenia.party;

import android.content.Intent;

import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.LogActivity;
import com.melmenia.party.ui.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    @Test
    public void newUserIsLedToTheLoginScreen() throws Exception {
        Phone.launch(WelcomeActivity.class, null);
        // 1600 ms of idle time is what this test gives the welcome screen to start its next
        // activity.
        Phone.idle(1600);
        Intent next = Phone.nextStarted();
        assertEquals(LogActivity.class.getName(), next.getComponent().getClassName());
        LogActivity log = (LogActivity) Phone.follow(next);
        String shown = Phone.texts(log.getWindow().getDecorView());
        assertTrue(shown, shown.contains("登录") && shown.contains("注册"));
    }

    @Test
    public void loggedInUserLandsOnHomeWithTheProfileCached() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        Phone.launch(WelcomeActivity.class, null);
        Phone.idle(1600);
        // The first intent after the welcome screen is followed without checking its class; the
        // intent that screen starts must then be for HomeActivity.
        Phone.follow(Phone.nextStarted());
        Intent next = Phone.nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        Phone.follow(next);
        Phone.until("the profile cached", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return App.getApplication().getCacheData("DJUserInfoBean") != null;
            }
        });
    }
}
