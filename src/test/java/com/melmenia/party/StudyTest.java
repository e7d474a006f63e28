package com.melmenia.party;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.melmenia.base.view.PullToRefreshLayout;
import com.melmenia.party.model.DJCurriculumModel;
import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.StudyActivity;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        PullToRefreshLayout pull = (PullToRefreshLayout) courses.getParent();
        untilCount(courses, 4);
        String shown = Phone.texts(courses);
        assertTrue(shown, shown.contains("党的光辉历程") && shown.contains("13人正在学习") && shown.contains("三会一课制度解读"));

        Phone.drag(pull, -300);
        untilCount(courses, 6);
        assertEquals("党风廉政建设专题", title(courses, 5));
        Phone.idle(1500);
        scrollTo(courses, 5);
        Phone.drag(pull, -300);             // has_more is 0 now: nothing more is asked for
        assertTrue(Phone.texts(pull).contains("加载成功"));
        Phone.idle(1500);
        assertEquals(6, courses.getCount());

        scrollTo(courses, 0);
        Phone.drag(pull, 300);
        untilCount(courses, 4);
        assertEquals("党的光辉历程", title(courses, 0));
    }

    @Test
    public void newWordsTabPagesTheWords() throws Exception {
        StudyActivity study = openStudy("1");
        ViewGroup tabs = (ViewGroup) ((ViewGroup) study.findViewById(R.id.tl_2)).getChildAt(0);
        assertEquals("党员必懂新词", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        AbsListView words = (AbsListView) study.findViewById(R.id.lv_listview);
        untilCount(words, 4);
        assertEquals("【初心使命】", ((TextView) words.getChildAt(0).findViewById(R.id.tv_tags_title)).getText().toString());

        Phone.drag((View) words.getParent(), -300);
        untilCount(words, 5);
        assertEquals("三会一课", title(words, 4));
    }

    @Test
    public void aFailedPullDownSaysSoAndTheNextBringsTheCoursesBack() throws Exception {
        StudyActivity study = openStudy("1");
        GridView courses = (GridView) study.findViewById(R.id.gv_gridview);
        PullToRefreshLayout pull = (PullToRefreshLayout) courses.getParent();
        untilCount(courses, 4);
        untilCount((AbsListView) study.findViewById(R.id.lv_listview), 4);
        PartyServer.failNext("/api/study");
        Phone.drag(pull, 300);
        untilCount(courses, 0);
        assertTrue(Phone.texts(pull).contains("刷新失败"));
        Phone.idle(1500);
        Phone.drag(pull, 300);
        untilCount(courses, 4);
    }
}
