/*
 * Tests the mine tab and the screens reached from it against the stub server. mineTab opens the
 * tab and waits for the profile name, and open taps a row and returns the Intent it recorded. rows
 * waits until a list both reports and lays out a given number of rows. join posts an activity
 * signup straight to the server as if from another phone. Several tests call join part-way through
 * and then check that the change appears after the tab is shown again, a list is pulled down, or
 * the points screen returns its result.
 */
package com.melmenia.party;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.base.base.BaseParams;
import com.melmenia.party.ui.AnswerActivity;
import com.melmenia.party.ui.EventdetailsActivity;
import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.InPartyActivity;
import com.melmenia.party.ui.MyCurriculumActivity;
import com.melmenia.party.ui.MyactivitiesActivity;
import com.melmenia.party.ui.MyintegralActivity;
import com.melmenia.party.ui.VideoActivity;
import com.melmenia.party.view.progressbar.CircleProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The mine tab and the screens it opens: points, my activities, my courses, the joining procedure. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    /** Opens the home screen's mine tab and waits for the user's profile to show on it. */
    static HomeActivity mineTab() throws Exception {
        final HomeActivity home = Phone.launch(HomeActivity.class, null);
        home.findViewById(R.id.rb_rent).performClick();
        Phone.until("the mine tab filled", new Callable<Boolean>() {
            public Boolean call() {
                // The name view may be missing until the tab's content exists, hence the null
                // check before reading its text.
                View name = home.findViewById(R.id.tv_user_name);
                return name != null && ((TextView) name).getText().length() > 0;
            }
        });
        return home;
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the row and starts the screen it names. */
    static Intent open(android.app.Activity from, int rowId) {
        from.findViewById(rowId).performClick();
        // Returns null when the click starts nothing, as for an unconfirmed member.
        return Phone.nextStarted();
    }

    static Callable<Boolean> rows(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Both counts must match: the adapter can hold rows before the ListView has laid
                // them out as children, and tests read those children.
                return list.getAdapter().getCount() == count && list.getChildCount() == count;
            }
        };
    }

    @Test
    public void mineTabShowsNameGradeAndPoints() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        HomeActivity home = mineTab();
        assertEquals("张明", text(home, R.id.tv_user_name));
        assertEquals("第一党支部", text(home, R.id.tv_position));
        // User 1 starts with 10 points.
        assertEquals("10", text(home, R.id.tv_jifen));

        // points earned meanwhile show when the tab is shown again
        join("1", "1");
        home.findViewById(R.id.rb_main).performClick();
        home.findViewById(R.id.rb_rent).performClick();
        // Switching to rb_main and back shows the tab again, which reloads the total: 10 plus the
        // 5 the join earned gives 15.
        Phone.until("the points reloaded", shown(home, R.id.tv_jifen, "15"));
    }

    /** The user joins the activity on another phone. */
    static void join(String uid, String actid) throws Exception {
        // Uses a fresh OkHttpClient outside the app and closes the response, since only the
        // server-side effect matters.
        new OkHttpClient().newCall(new Request.Builder().url("http://party-app.example/api/activity/add")
                .post(new FormBody.Builder().add("uid", uid).add("actid", actid).add("content", "认真学习").build())
                .build()).execute().close();
    }

    static Callable<Boolean> shown(final android.app.Activity a, final int id, final String value) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text(a, id).equals(value);
            }
        };
    }

    @Test
    public void aMemberNotYetConfirmedGetsTheJurisdictionToast() throws Exception {
        Phone.loggedIn("2", "0", "");
        HomeActivity home = mineTab();
        // With auth "0" the profile picture starts no screen and shows the Jurisdiction toast
        // instead.
        assertNull(open(home, R.id.iv_user_iamge));
        assertEquals(home.getString(R.string.Jurisdiction), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joiningProcedureShowsItsFivePictures() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        Intent next = open(mineTab(), R.id.rl_woyaorudang);
        InPartyActivity in = (InPartyActivity) Phone.follow(next);
        for (int id : new int[]{R.id.image1, R.id.image2, R.id.iamge3, R.id.iamge4, R.id.iamge5}) {
            BitmapDrawable d = (BitmapDrawable) ((ImageView) in.findViewById(id)).getDrawable();
            // Each of the five pictures must be a bitmap 48 pixels wide.
            assertEquals(48, d.getBitmap().getWidth());
        }
    }

    @Test
    public void myPointsShowTheTotalAndEachPointEarned() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        HomeActivity home = mineTab();
        join("1", "1");
        Intent next = open(home, R.id.rl_integral);
        MyintegralActivity points = (MyintegralActivity) Phone.follow(next);
        ListView list = (ListView) points.findViewById(R.id.lv_integral);
        // Three rows after the join: the two earlier entries plus the new one, for a total of 15.
        Phone.until("the points", rows(list, 3));
        assertEquals("15", text(points, R.id.tv_jifen_da));
        String shown = Phone.texts(list);
        // Row texts come out newline-separated, so the checks anchor on the first row's line,
        // inner lines between newlines, and "+5" as the last line.
        assertTrue(shown, shown.startsWith("参加活动：学习贯彻党的二十大精神主题党日\n")
                && shown.contains("\n在线答题：党史知识竞赛（第一期）\n") && shown.contains("\n参加活动：重温入党誓词活动\n")
                && shown.endsWith("\n+5\n"));

        // going back hands the new total to the mine tab
        points.findViewById(R.id.tv_back).performClick();
        // Robolectric does not pass results between activities by itself, so the points screen's
        // result code and Intent are handed to home here. Home then shows 15 from that result.
        ShadowActivity shadow = Shadows.shadowOf(points);
        Shadows.shadowOf(home).receiveResult(next, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("15", text(home, R.id.tv_jifen));
    }

    @Test
    public void myActivitiesListJoinsAndQuizzesAndReloadOnPull() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        Intent next = open(mineTab(), R.id.rl_myactivity);
        MyactivitiesActivity mine = (MyactivitiesActivity) Phone.follow(next);
        ListView list = (ListView) mine.findViewById(R.id.listview);
        Phone.until("my activities", rows(list, 2));
        String shown = Phone.texts(list);
        assertTrue(shown, shown.contains("重温入党誓词活动\n来源：第一党支部\n时间：")
                && shown.contains("党史知识竞赛（第一期）\n来源：机关党委\n"));

        // joined meanwhile on another phone; pulling the list down shows it
        join("1", "1");
        View refresh = mine.findViewById(R.id.srfLayout);
        long t = SystemClock.uptimeMillis();
        // A hand-made swipe goes down at y 10, moves to 200 and then 400, and lifts at 400, each
        // event 50 ms after the one before. That drag starts the refresh.
        int[] ys = {10, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 100, ys[i], 0));
        }
        Phone.until("the new activity", rows(list, 3));
        assertTrue(Phone.texts(list).contains("学习贯彻党的二十大精神主题党日\n"));

        // an activity still going on opens as such
        Shadows.shadowOf(list).performItemClick(1);
        // After the reload, position 1 is activity 1, which opens with end "hand" as still going
        // on.
        BaseParams p = (BaseParams) Phone.nextStarted().getSerializableExtra("parames");
        assertEquals("1", p.getId());
        assertEquals("hand", p.getEnd());
    }

    @Test
    public void aTapOnMyActivityOpensItsDetailsAndOnAQuizTheQuiz() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        MyactivitiesActivity mine = (MyactivitiesActivity) Phone.follow(open(mineTab(), R.id.rl_myactivity));
        ListView list = (ListView) mine.findViewById(R.id.listview);
        Phone.until("my activities", rows(list, 2));
        for (int i = 0; i < 2; i++) {
            // The test does not assume which row comes first; each tap is checked by where it
            // leads: the details of activity 2 marked "end", or the quiz with id 2.
            Shadows.shadowOf(list).performItemClick(i);
            Intent next = Phone.nextStarted();
            BaseParams p = (BaseParams) next.getSerializableExtra("parames");
            if (next.getComponent().getClassName().equals(EventdetailsActivity.class.getName())) {
                assertEquals("2", p.getId());
                assertEquals("end", p.getEnd());
            } else {
                assertEquals(AnswerActivity.class.getName(), next.getComponent().getClassName());
                assertEquals("2", p.getId());
            }
            final android.app.Activity opened = Phone.follow(next);
            // Whichever screen opened must show its content: the activity's title or the quiz's
            // question-count text.
            Phone.until("the opened screen", new Callable<Boolean>() {
                public Boolean call() {
                    String s = Phone.texts(opened.getWindow().getDecorView());
                    return s.contains("重温入党誓词活动") || s.contains("本次答题2题");
                }
            });
        }
    }

    @Test
    public void myCoursesShowTheirProgressAndATapOpensTheVideo() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        MyCurriculumActivity mine = (MyCurriculumActivity) Phone.follow(open(mineTab(), R.id.rl_course));
        ListView list = (ListView) mine.findViewById(R.id.lv_listview);
        Phone.until("my courses", rows(list, 1));
        View row = list.getChildAt(0);
        assertEquals("党的光辉历程", ((TextView) row.findViewById(R.id.textview_userke)).getText().toString());
        // The row's circular bar shows the course progress, 50 for this user's only course.
        assertEquals(50, ((CircleProgressBar) row.findViewById(R.id.progress_userke)).getProgress());
        Shadows.shadowOf(list).performItemClick(0);
        Intent next = Phone.nextStarted();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        // The video screen receives course id 1.
        assertEquals("1", ((BaseParams) next.getSerializableExtra("parames")).getId());
    }
}
