/*
 * Robolectric tests for the assessment screens run against the stub server. AssessmentActivity
 * opens either the member assessment, DangYuanKaoHeActivity, with three tabs for study time,
 * activities and appraisal votes, or the branch assessment, ZhiBuKaoHeActivity, with four tabs.
 * Each test logs in its own user, because the stub server's figures differ per user, then reads
 * the tabs through page, which looks fragments up by their FragmentPagerAdapter tag. Small helpers
 * read bar heights, the study clock and the drawn arc percentage, and tap clicks a built row so
 * that the started intent's BaseParams shows which screen and item opened. rows and toast return
 * conditions for Phone.until.
 */
package com.melmenia.party;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.base.base.BaseParams;
import com.melmenia.party.ui.AnswerActivity;
import com.melmenia.party.ui.AssessmentActivity;
import com.melmenia.party.ui.DangYuanKaoHeActivity;
import com.melmenia.party.ui.EventdetailsActivity;
import com.melmenia.party.ui.VideoActivity;
import com.melmenia.party.ui.ZhiBuKaoHeActivity;
import com.melmenia.party.utils.SharedUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AssessmentTest {

    /**
     * Starts the server only. Each test logs in the user whose figures it checks.
     */
    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    @Test
    public void memberSeesStudyActivitiesAndAppraisal() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        // open waits for the profile dialog to close before clicking, so the button acts on the
        // loaded profile.
        final Activity screen = open(R.id.dangyanClick);
        assertTrue(screen instanceof DangYuanKaoHeActivity);
        Phone.until("three tabs filled", new Callable<Boolean>() {
            public Boolean call() {
                return Phone.texts(page(screen, 0)).contains("党的光辉历程")
                        && Phone.texts(page(screen, 1)).contains("累计参加活动2次")
                        && Phone.texts(page(screen, 2)).contains("18票");
            }
        });
        View study = page(screen, 0), activity = page(screen, 1), appraisal = page(screen, 2);
        // The clock reads days:hours:minutes:seconds, and 600 seeded seconds show as 00:00:10:00.
        // On the activity tab, 2 of 7 is 28.57%, and the arc shows 28%, so the percentage is cut
        // down, not rounded.
        assertEquals("00:00:10:00", clock(study));
        // joined 2 of the 7 activities and quizzes
        assertEquals("28%", arc(activity));
        String votes = Phone.texts(appraisal);
        assertTrue(votes, votes.contains("18票\n") && votes.contains("6票\n") && votes.contains("1票\n"));
        int top = height(appraisal, R.id.youxiu_gao), low = height(appraisal, R.id.buchengzhi_gao);
        // Bar heights follow the vote counts. With 18, 6 and 1 votes, the bars are 18, 6 and 1
        // times the lowest, and the lowest must be positive.
        assertTrue(low > 0 && top == 18 * low && height(appraisal, R.id.chengzhi_gao) == 6 * low);

        // Study row 1 opens VideoActivity for course id 1, and the id travels in the BaseParams
        // extra.
        tap(study, R.id.lv_listview, 1);
        Intent video = Phone.nextStarted();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("1", params(video).getId());
        // the second row is the quiz answered
        tap(activity, R.id.lv_list_view, 1);
        // The answered quiz opens AnswerActivity with id 2 rather than the activity details.
        Intent quiz = Phone.nextStarted();
        assertEquals(AnswerActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("2", params(quiz).getId());
    }

    @Test
    public void studiedCoursesArePagedAndTheTotalSplitIntoDays() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        // Five study records for tid 2 to 6 are posted to /api/study/add before the screen loads.
        // Together with the seeded course, six courses exist.
        OkHttpClient http = new OkHttpClient();
        for (int tid = 2; tid <= 6; tid++) {
            // 600 s seeded + 89461 s = 1 day 1 hour 1 minute 1 second
            http.newCall(new Request.Builder().url("http://study.example/api/study/add").post(new FormBody.Builder()
                    .add("uid", "1").add("tid", "" + tid).add("time", tid == 2 ? "89461" : "0").add("ratio", "10")
                    .build()).build()).execute().close();
        }
        final Activity screen = Phone.launch(DangYuanKaoHeActivity.class, null);
        final ListView courses = (ListView) page(screen, 0).findViewById(R.id.lv_listview);
        // The first page shows 4 courses. rows leaves the load-more footer out of the count.
        Phone.until("the first page", rows(courses, 4));
        // 90061 s splits as 1×86400 + 1×3600 + 1×60 + 1, and each part is shown two digits wide.
        assertEquals("01:01:01:01", clock(page(screen, 0)));
        // The last adapter row is the load-more footer, and clicking it requests the next page.
        TextView more = (TextView) courses.getAdapter().getView(courses.getAdapter().getCount() - 1, null, courses);
        assertEquals("加载更多", more.getText().toString());
        more.performClick();
        Phone.until("the second page", rows(courses, 6));
        assertEquals("no footer after the last page", 0, courses.getFooterViewsCount());

        // pulling the list down starts over from the first page
        long t = SystemClock.uptimeMillis();
        // The touches drag from y 10 to y 400 within 100 ms. After the gesture the list reloads
        // page one and gets its footer back.
        courses.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        courses.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        courses.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_MOVE, 100, 400, 0));
        courses.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        Phone.until("the list refreshed", rows(courses, 4));
        assertEquals(1, courses.getFooterViewsCount());
    }

    @Test
    public void memberWithNothingRecordedSeesZeros() throws Exception {
        Phone.loggedIn("2", "0", "");
        final Activity screen = Phone.launch(DangYuanKaoHeActivity.class, null);
        Phone.until("three tabs answered", new Callable<Boolean>() {
            public Boolean call() {
                // Text beginning "评估时间： 20" on the activity tab is used only as the sign that this
                // tab has answered.
                return clock(page(screen, 0)).equals("00:00:00:00") && Phone.texts(page(screen, 2)).contains("0票")
                        && Phone.texts(page(screen, 1)).contains("评估时间： 20");
            }
        });
        View study = page(screen, 0), appraisal = page(screen, 2);
        ListView courses = (ListView) study.findViewById(R.id.lv_listview);
        // User 2's study list holds no data rows, only headers or footers if any.
        assertEquals(0, courses.getCount() - courses.getHeaderViewsCount() - courses.getFooterViewsCount());
        assertEquals("0%", arc(page(screen, 1)));
        assertTrue(Phone.texts(page(screen, 1)).contains("累计参加活动0次"));
        assertEquals(0, height(appraisal, R.id.youxiu_gao));
    }

    @Test
    public void activityRowsOpenDetailsOfOngoingOrEndedActivities() throws Exception {
        Phone.loggedIn("3", "1", "第一党支部");
        Activity screen = Phone.launch(DangYuanKaoHeActivity.class, null);
        final View activity = page(screen, 1);
        Phone.until("two activities", new Callable<Boolean>() {
            public Boolean call() {
                return Phone.texts(activity).contains("累计参加活动2次");
            }
        });
        // For user 3, row 0 is ended activity 2 and row 1 is ongoing activity 1. details returns
        // the id and the params' end value.
        tap(activity, R.id.lv_list_view, 0);
        assertEquals("2 end", details(Phone.nextStarted()));
        tap(activity, R.id.lv_list_view, 1);
        assertEquals("1 hand", details(Phone.nextStarted()));
    }

    @Test
    public void userUnknownToTheServerIsToldSoAndKeepsTheStoredBranch() throws Exception {
        // User 99 is unknown to the server, which answers with the login toast. The branch stored
        // at login still reaches the branch screen's params.
        Phone.loggedIn("99", "1", "第一党支部");
        AssessmentActivity start = Phone.launch(AssessmentActivity.class, null);
        Phone.until("the server's answer", toast("请先登录"));
        // Clearing toasts makes the second check wait for a toast from the study tab rather than
        // match the first one.
        ShadowToast.reset();
        start.findViewById(R.id.zhibuClick).performClick();
        assertEquals("第一党支部", params(Phone.nextStarted()).getGrade());
        start.findViewById(R.id.dangyanClick).performClick();
        Phone.follow(Phone.nextStarted());
        Phone.until("the study tab's answer", toast("请先登录"));
    }

    @Test
    public void branchSeesItsFourSections() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        final Activity screen = open(R.id.zhibuClick);
        assertTrue(screen instanceof ZhiBuKaoHeActivity);
        Phone.until("four tabs filled", new Callable<Boolean>() {
            public Boolean call() {
                return Phone.texts(page(screen, 3)).contains("示范党支部创建");
            }
        });
        View votes = page(screen, 0), scores = page(screen, 1);
        assertEquals("20票 8票 1票", text(votes, R.id.youxiu_piao) + " " + text(votes, R.id.chengzhi_piao) + " "
                + text(votes, R.id.buchengzhi_piao));
        // With 20, 8 and 1 votes, the top bar is exactly 20 times the lowest.
        assertTrue(height(votes, R.id.buchengzhi_gao) > 0 && height(votes, R.id.youxiu_gao) == 20 * height(votes, R.id.buchengzhi_gao));
        assertEquals("92分 85分 60分", text(scores, R.id.youxiu_piao) + " " + text(scores, R.id.chengzhi_piao) + " "
                + text(scores, R.id.buchengzhi_piao));
        // Score bars are only checked for order: 92 points stands higher than 60.
        assertTrue(height(scores, R.id.youxiu_gao) > height(scores, R.id.buchengzhi_gao));
        ListView sections = (ListView) page(screen, 2).findViewById(R.id.lv_listview);
        String first = Phone.texts(sections.getAdapter().getView(0, null, sections));
        assertTrue(first, first.contains("组织生活规范化") && first.contains("按时召开三会一课：全年召开支部党员大会4次"));
        assertEquals(2, sections.getCount());
        assertTrue(Phone.texts(page(screen, 3)).contains("开展示范党支部创建活动"));
    }

    @Test
    public void branchComesFromTheServerAndAnUnknownOneIsToldSo() throws Exception {
        // stored as a branch member; the server knows the user in no branch
        Phone.loggedIn("2", "0", "第一党支部");
        Activity screen = open(R.id.zhibuClick);
        // The server's profile answer replaces the stored branch with an empty one, in SharedUtil
        // and in the params passed on.
        assertEquals("", SharedUtil.getGrade(App.getContext()));
        assertEquals("", ((ZhiBuKaoHeActivity) screen).getIntentParams().getGrade());
        Phone.until("the server's answer", toast("暂无该支部的考评数据"));
    }

    // ---------------------------------------------------------------- helpers

    static Activity open(int button) throws Exception {
        // The launch shows a dialog while the profile loads. The click waits until the latest
        // dialog is no longer showing.
        AssessmentActivity start = Phone.launch(AssessmentActivity.class, null);
        Phone.until("the profile", new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        start.findViewById(button).performClick();
        return Phone.follow(Phone.nextStarted());
    }

    /** The page of the screen's ViewPager, as FragmentPagerAdapter tags it. */
    static View page(Activity screen, int position) {
        // Unlike ActivitiesTest.page, this does not wait. The fragment and its view must already
        // exist, or the call fails.
        return ((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static int height(View page, int id) {
        // Reads the height set in the layout params, which the screens set from the counts, not
        // the measured height.
        return page.findViewById(id).getLayoutParams().height;
    }

    static String clock(View study) {
        // Joins the day, hour, minute and second fields in that order with colons.
        return text(study, R.id.tian) + ":" + text(study, R.id.shi) + ":" + text(study, R.id.fen) + ":"
                + text(study, R.id.miao);
    }

    /** The percentage the arc draws. */
    static String arc(View page) {
        View arc = page.findViewById(R.id.progressBar_bar);
        // The arc is drawn onto an offscreen bitmap of the view's size. Robolectric's shadow
        // canvas records drawText calls, and the first recorded text is taken as the percentage.
        Canvas canvas = new Canvas(Bitmap.createBitmap(arc.getWidth(), arc.getHeight(), Bitmap.Config.ARGB_8888));
        arc.draw(canvas);
        return Shadows.shadowOf(canvas).getDrawnTextEvent(0).text;
    }

    static void tap(View page, int listId, int row) {
        ListView list = (ListView) page.findViewById(listId);
        // Builds the row with no convertView and passes the row as the id as well.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    static BaseParams params(Intent intent) {
        return (BaseParams) intent.getSerializableExtra("parames");
    }

    static String details(Intent intent) {
        assertEquals(EventdetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Fails unless the intent targets EventdetailsActivity, then returns id and end joined by
        // a space, for example "2 end".
        return params(intent).getId() + " " + params(intent).getEnd();
    }

    static Callable<Boolean> rows(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Counts data rows only: getCount minus the header and footer views.
                return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
            }
        };
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Matches the latest toast exactly. Call ShadowToast.reset first when an identical
                // older toast may already be there.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}
