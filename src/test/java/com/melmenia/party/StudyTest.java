/*
 * Tests StudyActivity's course grid and new-word list, which page and refresh through drags on
 * their PullToRefreshLayout parents against the PartyServer stub. openStudy logs in the given uid
 * and follows home grid item 1; untilCount waits for an adapter count; scrollTo selects a position
 * and idles; title reads the DJCurriculumModel title at a position. A drag up (negative distance)
 * must load the next page and a drag down must reload the first, with footer texts for success and
 * failure. The last test checks that leaving while both lists reload raises nothing.
 */
package com.melmenia.party;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.melmenia.base.view.PullToRefreshLayout;
import com.melmenia.party.adapter.AuthorPagerAdapter;
import com.melmenia.party.bean.DJCurriculumBean;
import com.melmenia.party.fragment.PartyCurriculum_fra;
import com.melmenia.party.model.DJCurriculumModel;
import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.StudyActivity;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Study: the course and new-word tabs, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class StudyTest {

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    /** Home, 党员学习: the study screen. */
    static StudyActivity openStudy(String uid) throws Exception {
        Phone.loggedIn(uid, "1", "第一党支部");
        HomeActivity home = Phone.launch(HomeActivity.class, null);
        ((GridView) home.findViewById(R.id.home_gv_view)).performItemClick(null, 1, 1);
        return (StudyActivity) Phone.follow(Phone.nextStarted());
    }

    static void untilCount(final AbsListView list, final int count) throws Exception {
        Phone.until(count + " items", new Callable<Boolean>() {
            public Boolean call() {
                return list.getCount() == count;
            }
        });
    }

    /** The user scrolls the list to the item. */
    static void scrollTo(AbsListView list, int position) {
        // Selecting the position makes it visible, so a following drag happens at the end or at
        // the top of the grid.
        list.setSelection(position);
        Phone.idle(300);
    }

    static String title(AbsListView list, int position) {
        return ((DJCurriculumModel) list.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void coursesComeAPageAtATimeAndPullDownStartsAgain() throws Exception {
        StudyActivity study = openStudy("1");
        GridView courses = (GridView) study.findViewById(R.id.gv_gridview);
        // The grid's parent is the pull layout that receives the drags.
        PullToRefreshLayout pull = (PullToRefreshLayout) courses.getParent();
        untilCount(courses, 4);
        String shown = Phone.texts(courses);
        assertTrue(shown, shown.contains("党的光辉历程") && shown.contains("13人正在学习") && shown.contains("三会一课制度解读"));

        // A drag up loads the next page: 4 courses become 6.
        Phone.drag(pull, -300);
        untilCount(courses, 6);
        assertEquals("党风廉政建设专题", title(courses, 5));
        Phone.idle(1500);
        scrollTo(courses, 5);
        Phone.drag(pull, -300);             // has_more is 0 now: nothing more is asked for
        assertTrue(Phone.texts(pull).contains("加载成功"));
        Phone.idle(1500);
        assertEquals(6, courses.getCount());

        // Back at the top, a drag down counts as a refresh, which replaces all 6 courses with the
        // first page of 4.
        scrollTo(courses, 0);
        Phone.drag(pull, 300);
        untilCount(courses, 4);
        assertEquals("党的光辉历程", title(courses, 0));
    }

    @Test
    public void newWordsTabPagesTheWords() throws Exception {
        StudyActivity study = openStudy("1");
        // The tab layout's first child holds the tab views; tab 1 is the new-word tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) study.findViewById(R.id.tl_2)).getChildAt(0);
        assertEquals("党员必懂新词", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        AbsListView words = (AbsListView) study.findViewById(R.id.lv_listview);
        untilCount(words, 4);
        assertEquals("【初心使命】", ((TextView) words.getChildAt(0).findViewById(R.id.tv_tags_title)).getText().toString());

        Phone.drag((View) words.getParent(), -300);
        // The next word page adds one item, so 4 become 5.
        untilCount(words, 5);
        assertEquals("三会一课", title(words, 4));
    }

    @Test
    public void aFailedPullDownSaysSoAndTheNextBringsTheCoursesBack() throws Exception {
        StudyActivity study = openStudy("1");
        GridView courses = (GridView) study.findViewById(R.id.gv_gridview);
        PullToRefreshLayout pull = (PullToRefreshLayout) courses.getParent();
        untilCount(courses, 4);
        // Waits for both lists' first loads, so the failure armed next cannot land on a request
        // that is still pending.
        untilCount((AbsListView) study.findViewById(R.id.lv_listview), 4);
        PartyServer.failNext("/api/study");
        Phone.drag(pull, 300);
        // A failed refresh empties the grid.
        untilCount(courses, 0);
        assertTrue(Phone.texts(pull).contains("刷新失败"));
        Phone.idle(1500);
        Phone.drag(pull, 300);
        untilCount(courses, 4);

        // a failed next page keeps the courses shown, and so does an empty one
        Phone.idle(1500);
        PartyServer.failNext("/api/study");
        Phone.drag(pull, -300);
        footer(pull, "加载失败");
        // A failed next page leaves the 4 courses in place.
        assertEquals(4, courses.getCount());
        Phone.idle(1500);
        // the courses after the first four were withdrawn meanwhile: the next page comes back empty
        Object fragment = ((AuthorPagerAdapter) ((ViewPager) study.findViewById(R.id.viewpager)).getAdapter()).getItem(0);
        Field res = PartyCurriculum_fra.class.getDeclaredField("res");
        res.setAccessible(true);
        ((DJCurriculumBean) res.get(fragment)).setOffset("6");
        Phone.drag(pull, -300);
        footer(pull, "加载成功");
        assertEquals(4, courses.getCount());
    }

    /**
     * Waits until any text under the pull layout contains the given footer text.
     */
    static void footer(final View pull, final String text) throws Exception {
        Phone.until(text, new Callable<Boolean>() {
            public Boolean call() {
                return Phone.texts(pull).contains(text);
            }
        });
    }

    @Test
    public void leavingWhileTheListsReloadIsQuiet() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        // Builds StudyActivity directly with Robolectric instead of reaching it through the home
        // screen.
        ActivityController<StudyActivity> study = Robolectric.buildActivity(StudyActivity.class).setup();
        AbsListView courses = (AbsListView) study.get().findViewById(R.id.gv_gridview);
        AbsListView words = (AbsListView) study.get().findViewById(R.id.lv_listview);
        untilCount(courses, 4);
        untilCount(words, 4);
        // Both drags start refreshes. The back tap and the full teardown then happen while those
        // refreshes are pending, and the idle lets their answers arrive after destroy. The test
        // passes if nothing throws.
        Phone.drag((View) courses.getParent(), 300);
        Phone.drag((View) words.getParent(), 300);
        study.get().findViewById(R.id.tv_back).performClick();
        study.pause().stop().destroy();
        Phone.idle(1500);
    }
}
