/*
 * Simulates a tapped push notification by broadcasting the push service's opened action with a
 * JSON extra, then reads the activity the app started in response. The url in the JSON picks the
 * screen: news, study or activities. An unknown url starts nothing, and a missing url or missing
 * extra goes to the welcome screen. A logged-out user goes to login whatever the url. TestActivity
 * applies the same routing to its own launch intent and then finishes.
 */
package com.melmenia.party;

import android.content.Intent;
import android.webkit.WebView;

import com.melmenia.party.ui.ActivitiesActivity;
import com.melmenia.party.ui.LogActivity;
import com.melmenia.party.ui.StudyActivity;
import com.melmenia.party.ui.WebViewActivity;
import com.melmenia.party.ui.WelcomeActivity;
import com.melmenia.party.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A tapped push notification: the push service sends NOTIFICATION_OPENED with its JSON extra. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Key of the JSON extra in both the broadcast and the TestActivity intent.
     */
    static final String EXTRA = "cn.jpush.android.EXTRA";

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    @Test
    public void newsNotificationOpensTheNewsPage() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        Intent next = opened("{\"url\":\"partyapp://newslist\"}");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // a receiver has no task of its own
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        WebViewActivity page = (WebViewActivity) Phone.follow(next);
        // Checks the URL the web view was last told to load.
        assertEquals("http://party.example/index/news/newslist",
                Shadows.shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void routesPickTheScreenAndLoggedOutUsersLogIn() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        assertEquals(StudyActivity.class.getName(), screen(opened("{\"url\":\"partyapp://studylist\"}")));
        assertEquals(ActivitiesActivity.class.getName(), screen(opened("{\"url\":\"partyapp://hdlist\"}")));
        // No screen is started for an unknown route, so nextStarted returns null.
        assertNull(opened("{\"url\":\"partyapp://other\"}"));
        assertEquals(WelcomeActivity.class.getName(), screen(opened("{\"type\":\"1\"}")));
        // a notification with no JSON extra opens the welcome screen, as one with no url does
        assertEquals(WelcomeActivity.class.getName(), screen(opened(null)));
        // Clearing the stored user key logs the user out, so the next route goes to login.
        SharedUtil.setUserKey(App.getContext(), "");
        assertEquals(LogActivity.class.getName(), screen(opened("{\"url\":\"partyapp://studylist\"}")));
    }

    @Test
    public void notificationScreenRoutesTheSameWayAndCloses() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        Intent intent = new Intent(App.getContext(), TestActivity.class).putExtra(EXTRA, "{\"url\":\"partyapp://hdlist\"}");
        // setup runs the activity through its start, which is where it routes and finishes.
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, intent).setup().get();
        assertEquals(ActivitiesActivity.class.getName(), screen(Phone.nextStarted()));
        assertTrue(screen.isFinishing());
    }

    /** Sends the broadcast the push service sends when its notification is tapped; the screen it opened. */
    static Intent opened(String extra) {
        App.getContext().sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra(EXTRA, extra));
        // The broadcast is handled on the main looper, so idling lets the receiver run before the
        // started screen is read.
        Phone.idle(100);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // the screen its own broadcast started.
        return Phone.nextStarted();
    }

    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
