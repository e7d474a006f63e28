/*
 * Reaches the quiz list from the activities screen, opens a quiz and answers it page by page in a
 * ViewPager. It then checks the result screen and the points against the stub server. current
 * forces the pager's scroll to finish and finds the page in view. answer uses current to tap
 * options and submits on the last page. Other tests cut the seed quiz to one question, rebind
 * lists with written-out times, open a video quiz and open an ended quiz's result for a user who
 * took part and one who did not.
 */
package com.melmenia.party;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melmenia.party.adapter.DatiHandAdapter;
import com.melmenia.party.adapter.DatiendAdapter;
import com.melmenia.party.bean.DJActivityhandBean;
import com.melmenia.party.ui.ActivitiesActivity;
import com.melmenia.party.ui.MyintegralActivity;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static com.melmenia.party.ActivitiesTest.TIMES_IN_WORDS;
import static com.melmenia.party.ActivitiesTest.page;
import static com.melmenia.party.ActivitiesTest.row;
import static com.melmenia.party.ActivitiesTest.shows;
import static com.melmenia.party.ActivitiesTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Online quizzes: answering one, its result and points, the video kind, the result of an ended one. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Option rows by index, 0 for A through 3 for D.
     */
    static final int[] OPTION = {R.id.ll_a, R.id.ll_b, R.id.ll_c, R.id.ll_d};

    @Before
    public void setUp() throws Exception {
        // Both the server reset and the login are needed because quizzes record answers and points
        // per user.
        Phone.startServer();
        Phone.loggedIn("1", "1", "第一党支部");
    }

    /** The quiz screen's tab at the position, reached from the activities screen as a user does. */
    static ListView quizzes(int position) throws Exception {
        // The quiz screen is opened from the activities screen's row, and its started intent is
        // then followed.
        Phone.launch(ActivitiesActivity.class, null).findViewById(R.id.rl_zaixiandati).performClick();
        // Position 0 is the ongoing list and 1 the ended list.
        return page((FragmentActivity) Phone.follow(Phone.nextStarted()), position, R.id.yikelistview);
    }

    /** The page the pager shows once its scroll has run its frames (Robolectric draws only when asked). */
    static View current(ViewPager pager) {
        // Lets the pager's scroll run for a second of looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Drawing the root lets the pager advance its scroll. It is drawn twice before getScrollX
        // is read.
        pager.getRootView().draw(canvas);
        pager.getRootView().draw(canvas);
        for (int c = 0; c < pager.getChildCount(); c++) {
            // The page whose left edge equals the scroll offset is the one in view.
            if (pager.getChildAt(c).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(c);
            }
        }
        throw new AssertionError("no page in view");
    }

    /** Starts the quiz on the answer screen, picks the options (0 = A) one page after another, submits; the result screen. */
    static Activity answer(Activity answer, int... options) throws Exception {
        // Starts the quiz; the pages can only be answered after this click.
        answer.findViewById(R.id.ll_dati_title).performClick();
        ViewPager pager = (ViewPager) answer.findViewById(R.id.vote_submit_viewpager);
        for (int i = 0; i < options.length; i++) {
            current(pager).findViewById(OPTION[options[i]]).performClick();
            // Every page but the last is left with next, and the last is submitted. For options 0,
            // 1, 2 that is A then next, B then next, C then submit.
            answer.findViewById(i < options.length - 1 ? R.id.bt_xiayiti : R.id.bt_tijiao).performClick();
        }
        final Activity result = Phone.follow(Phone.nextStarted());
        Phone.until("the result", new Callable<Boolean>() {
            public Boolean call() {
                // The result screen loads asynchronously, and this view becomes visible once it
                // has.
                return result.findViewById(R.id.ll_dati_cuowu).getVisibility() == View.VISIBLE;
            }
        });
        return result;
    }

    static String text(Activity screen, int id) throws Exception {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static int image(View page, int id) {
        // Returns the resource id the option's marker drawable was created from.
        return Shadows.shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void answeringIsScoredOnTheServerAndThePointsShowInMyPoints() throws Exception {
        tap(quizzes(0), 0);
        Activity answer = Phone.follow(Phone.nextStarted());
        shows(answer, "说明：本次答题3题，可得9记录。");
        answer.findViewById(R.id.ll_dati_title).performClick();
        // Next with no option chosen is refused with a toast, as is submitting before every page
        // is answered.
        answer.findViewById(R.id.bt_xiayiti).performClick();
        assertEquals("请选择选项", ShadowToast.getTextOfLatestToast());
        answer.findViewById(R.id.bt_tijiao).performClick();
        assertEquals("请做完后提交", ShadowToast.getTextOfLatestToast());
        Activity result = answer(answer, 0, 1, 2);
        assertEquals("党章知识在线答题", text(result, R.id.tv_title_v));
        assertEquals("3", text(result, R.id.tv_dati));
        assertEquals("2", text(result, R.id.tv_dadui));
        // The server scores the answers; A, B, C gets 2 of 3 right and 6 points.
        assertEquals("6", text(result, R.id.tv_jifen));
        // The answer string joins the chosen letters with commas in page order.
        assertEquals("A,B,C", PartyServer.answers("1").get(1).get("content"));
        ViewPager review = (ViewPager) result.findViewById(R.id.vote_submit_viewpager);
        // The review pages mark option A on page one and B on page two as correct.
        assertEquals(R.mipmap.ic_zhengque, image(review.getChildAt(0), R.id.iv_a_iamge));
        assertEquals(R.mipmap.ic_zhengque, image(review.getChildAt(1), R.id.iv_b_iamge));
        final Activity points = Phone.launch(MyintegralActivity.class, null);
        shows(points, "在线答题：党章知识在线答题");
        Phone.until("the points", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Points load asynchronously, so the test waits until the total reads 16 after the
                // 6 earned here.
                return text(points, R.id.tv_jifen_da).equals("16");
            }
        });
    }

    @Test
    public void answeringAgainEarnsNoMorePoints() throws Exception {
        tap(quizzes(0), 0);
        // Answers 0, 1, 1 score 3 right, so the third question's correct answer is B. The retake
        // starts from the result screen.
        answer(Phone.follow(Phone.nextStarted()), 0, 1, 1).findViewById(R.id.bt_new_dati).performClick();
        Activity again = Phone.follow(Phone.nextStarted());
        shows(again, "说明：本次答题3题");
        Activity result = answer(again, 0, 1, 1);
        assertEquals("已参加过本次答题，本次不计积分", text(result, R.id.tv_title_v));
        assertEquals("3", text(result, R.id.tv_dadui));
        assertEquals("0", text(result, R.id.tv_jifen));
        // The total is 19 after both runs, with the first run's points counted once and the retake
        // adding 0.
        assertEquals(19, PartyServer.score("1"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aQuizOfOneQuestionIsSubmittedAfterNextOrStraightAway() throws Exception {
        // Reaches the stub server's static quiz list by reflection to edit the first quiz's
        // questions.
        Field stored = Class.forName("com.melmenia.stubserver.PartyApi").getDeclaredField("quizzes");
        stored.setAccessible(true);
        JsonArray questions = ((List<JsonObject>) stored.get(null)).get(0).getAsJsonArray("list");
        // Index 2 is removed before 1 so the second removal is not shifted, leaving one question.
        questions.remove(2);
        questions.remove(1);
        tap(quizzes(0), 0);
        Activity answer = Phone.follow(Phone.nextStarted());
        shows(answer, "说明：本次答题1题，可得9记录。");
        answer.findViewById(R.id.ll_dati_title).performClick();
        current((ViewPager) answer.findViewById(R.id.vote_submit_viewpager)).findViewById(R.id.ll_a).performClick();
        answer.findViewById(R.id.bt_xiayiti).performClick();
        // With one question, next stays on page 1 of 1 and asks for submission.
        assertEquals("1/1", text(answer, R.id.tv_dijiye));
        assertEquals("请提交", ShadowToast.getTextOfLatestToast());
        // The quiz is already started, so the click on the title inside answer happens a second
        // time.
        Activity result = answer(answer, 0);
        assertEquals("1", text(result, R.id.tv_dadui));
        // One right answer earns the 9 points the header promises.
        assertEquals("9", text(result, R.id.tv_jifen));
        result.findViewById(R.id.bt_new_dati).performClick();
        Activity again = Phone.follow(Phone.nextStarted());
        shows(again, "说明：本次答题1题");
        assertEquals("已参加过本次答题，本次不计积分", text(answer(again, 0), R.id.tv_title_v));
    }

    @Test
    public void aTimeWrittenOutShowsAsGivenInBothQuizLists() throws Exception {
        ListView ongoing = quizzes(0);
        ((DatiHandAdapter) ongoing.getAdapter()).bindListData(DJActivityhandBean.parseJson(TIMES_IN_WORDS).getList());
        assertTrue(row(ongoing, 0).contains("时间：7月1日 9:00-11:00"));
        ListView ended = quizzes(1);
        ((DatiendAdapter) ended.getAdapter()).bindListData(DJActivityhandBean.parseJson(TIMES_IN_WORDS).getList());
        assertTrue(row(ended, 0).contains("时间：7月1日 9:00-11:00"));
    }

    @Test
    public void aVideoQuizOpensTheVideo() throws Exception {
        // Row 1 of the ongoing list is the video kind, which opens a video screen instead of the
        // answer screen.
        tap(quizzes(0), 1);
        Activity video = Phone.follow(Phone.nextStarted());
        shows(video, "党的光辉历程");
        // The learner count is searched for in all visible text, not in one view.
        assertTrue(Phone.texts(video.getWindow().getDecorView()).contains("13人正在学习"));
    }

    @Test
    public void anEndedQuizShowsTheResultToWhoTookIt() throws Exception {
        tap(quizzes(1), 0);
        // User 1 took this quiz, so tapping it opens the stored result of 2 questions, 1 right and
        // 5 points.
        Activity result = Phone.follow(Phone.nextStarted());
        shows(result, "党史知识竞赛（第一期）");
        assertEquals("2", text(result, R.id.tv_dati));
        assertEquals("1", text(result, R.id.tv_dadui));
        assertEquals("5", text(result, R.id.tv_jifen));
        // User 3 did not take it and gets only a toast, and no screen is started.
        Phone.loggedIn("3", "1", "第一党支部");
        tap(quizzes(1), 0);
        assertEquals("抱歉，您没有参加", ShadowToast.getTextOfLatestToast());
        assertNull(Phone.nextStarted());
    }
}
