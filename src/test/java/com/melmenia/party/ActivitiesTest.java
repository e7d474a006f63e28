/*
 * Robolectric tests drive the activity screens against the stub party server. Before each test,
 * setUp starts the server and logs in user 1. Each test opens the activities list, follows the
 * intents that taps start into the details, join and discussion screens, and checks what is shown
 * and what PartyServer recorded. Static helpers do the shared work: page finds a pager page's list
 * once its rows are bound, row and tap build a row view through the adapter, join walks the join
 * screen through its picker popup, and joined reads a recorded join back. detailsWithout strips
 * lists from later detail responses, and removed reopens a screen with an id the server lacks.
 */
package com.melmenia.party;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melmenia.base.base.BaseParams;
import com.melmenia.party.adapter.EndAdapter;
import com.melmenia.party.adapter.HandAdapter;
import com.melmenia.party.bean.DJActivityhandBean;
import com.melmenia.party.ui.ActivitiesActivity;
import com.melmenia.party.ui.DJhuodongTaolunActivity;
import com.melmenia.party.ui.EventdetailsActivity;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Activities: the ongoing and ended lists, the details, joining with pictures or a video, discussions, 三会一课. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /** A list body as /api/activity sends it, with the times written out instead of in seconds. */
    static final String TIMES_IN_WORDS = "{\"code\":200,\"data\":{\"list\":[{\"id\":\"1\",\"auth\":\"1\",\"titype\":\"2\","
            + "\"title\":\"主题党日\",\"name\":\"机关党委\",\"startdate\":\"7月1日 9:00\",\"endtime\":\"11:00\"}]}}";

    /**
     * Runs before every test, so each test starts with a fresh server and user 1 logged in. Tests
     * that need another user call Phone.loggedIn again.
     */
    @Before
    public void setUp() throws Exception {
        Phone.startServer();
        Phone.loggedIn("1", "1", "第一党支部");
    }

    /** From now on the activity details come without the named lists, as a server may leave them out. */
    static void detailsWithout(final String... lists) throws Exception {
        // The interceptor applies only to calls made after it is installed. A test must therefore
        // open any screens that need full details before calling this.
        Phone.intercept(new Interceptor() {
            public Response intercept(Chain chain) throws IOException {
                Response r = chain.proceed(chain.request());
                // Responses for any other path pass through as they are. The encoded path is
                // compared exactly, so query strings do not affect the match.
                if (!chain.request().url().encodedPath().equals("/api/activity/info")) return r;
                // A body can be read only once, so it is parsed here and a new body is built
                // below. Removing a key the data object lacks leaves the JSON unchanged.
                JsonObject o = JsonParser.parseString(r.body().string()).getAsJsonObject();
                for (String l : lists) o.getAsJsonObject("data").remove(l);
                // newBuilder keeps the status code and headers and replaces only the body.
                return r.newBuilder().body(ResponseBody.create(MediaType.parse("application/json"), o.toString())).build();
            }
        });
    }

    /** Opens the screen for an activity the server no longer has; it says so. */
    static Activity removed(Intent open) throws Exception {
        // The screen's arguments travel as a serializable BaseParams under the key "parames".
        // Setting the id to 99 and putting the params back makes the intent ask for an unknown
        // activity.
        BaseParams p = (BaseParams) open.getSerializableExtra("parames");
        p.setId("99");
        // Clearing old toasts first means the toast check below can only pass on a toast raised by
        // this screen.
        ShadowToast.reset();
        Activity screen = Phone.follow(open.putExtra("parames", p));
        toast("活动不存在");
        return screen;
    }

    /** The list on the pager's page at the position, once the server's rows are bound. */
    static ListView page(final FragmentActivity screen, final int position, final int listId) throws Exception {
        // The one-element array lets the anonymous Callable pass the found list out, because
        // captured locals must be final.
        final ListView[] list = new ListView[1];
        Phone.until("page " + position + " listed", new Callable<Boolean>() {
            public Boolean call() {
                // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
                // position 0 is the first tab and 1 is the second.
                Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
                // If the page is not created yet, or its view is not inflated, list[0] is null and
                // the condition is false on this check.
                list[0] = f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(listId);
                // An empty adapter counts as not ready, so this helper cannot return a page that
                // stays empty.
                return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
            }
        });
        return list[0];
    }

    /**
     * Builds a fresh row view without a convertView and returns the text Phone.texts gathers from
     * it. The result does not depend on which rows the ListView has laid out.
     */
    static String row(ListView list, int position) {
        return Phone.texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * The clicked view is freshly built, not one of the list's children. The position is also
     * passed as the id, so the screen's item listener receives the same value for both.
     */
    static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * The condition holds once the text appears anywhere in the window's view tree. This covers
     * content that fills in after the screen has started.
     */
    static void shows(final Activity screen, final String text) throws Exception {
        Phone.until(text, new Callable<Boolean>() {
            public Boolean call() {
                return Phone.texts(screen.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text stops counting
     * once another toast follows it.
     */
    static void toast(final String text) throws Exception {
        Phone.until("the toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The ongoing activity's details, opened from the first tab; the controller serves to leave and come back. */
    static ActivityController<EventdetailsActivity> ongoingDetails() throws Exception {
        // Launches the list without an intent and taps the first ongoing row. The details are then
        // built from the intent that tap started, so they receive the same extras a real tap
        // passes.
        tap(page(Phone.launch(ActivitiesActivity.class, null), 0, R.id.lv_listview), 0);
        // setup moves the activity through create, start and resume. The returned controller lets
        // a test pause and resume it later.
        ActivityController<EventdetailsActivity> details = Robolectric.buildActivity(EventdetailsActivity.class, Phone.nextStarted()).setup();
        // This title belongs to the ongoing activity the stub server lists first. Waiting for it
        // means the details are loaded before callers use them.
        shows(details.get(), "学习贯彻党的二十大精神主题党日");
        return details;
    }

    /** Opens the join screen from the details, picks the files through the sheet's button and types the text. */
    static Activity join(EventdetailsActivity details, int sheetButton, Intent picked, String text) throws Exception {
        // rl_content opens the join screen. The picture test checks that it stops being clickable
        // once the user has joined.
        details.findViewById(R.id.rl_content).performClick();
        Activity join = Phone.follow(Phone.nextStarted());
        join.findViewById(R.id.ll_tianjia).performClick();
        // The sheet's button is looked up in the application's latest popup window, so the sheet
        // opened by ll_tianjia must be the most recent popup.
        Shadows.shadowOf(App.getApplication()).getLatestPopupWindow().getContentView().findViewById(sheetButton).performClick();
        // The chooser that the sheet button started for a result is answered at once with
        // RESULT_OK. The picked intent carries ClipData for pictures or a data Uri for a video.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(join).getNextStartedActivityForResult();
        Shadows.shadowOf(join).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        ((EditText) join.findViewById(R.id.et_content)).setText(text);
        // tv_wancheng submits the join. The text is set first because a submit with empty text is
        // refused, as joiningWithoutTextIsRefused checks.
        join.findViewById(R.id.tv_wancheng).performClick();
        return join;
    }

    static File file(String name, String content) throws Exception {
        // The file goes in the app's cache directory and its text is written as UTF-8. Tests
        // compare uploads against the same UTF-8 bytes.
        File f = new File(App.getContext().getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes("UTF-8"));
        return f;
    }

    static Map<String, String> joined(final String uid, final String actid) throws Exception {
        // Generic arrays cannot be created, so a raw Map array carries the match out of the
        // Callable.
        final Map<String, String>[] found = new Map[1];
        Phone.until("the join of " + actid, new Callable<Boolean>() {
            public Boolean call() {
                // If the user has several joins with this actid, the last one in the server's list
                // is kept. The condition holds once any match exists.
                for (Map<String, String> j : PartyServer.joins(uid)) {
                    if (j.get("actid").equals(actid)) found[0] = j;
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    public void tabsListTheServersActivitiesAndAnEndedOneShowsItsSummary() throws Exception {
        ActivitiesActivity screen = Phone.launch(ActivitiesActivity.class, null);
        ListView ongoing = page(screen, 0, R.id.lv_listview);
        assertEquals(1, ongoing.getAdapter().getCount());
        assertTrue(row(ongoing, 0).contains("学习贯彻党的二十大精神主题党日"));
        ListView ended = page(screen, 1, R.id.lv_listview);
        assertEquals(1, ended.getAdapter().getCount());
        tap(ended, 0);
        Activity details = Phone.follow(Phone.nextStarted());
        shows(details, "重温入党誓词活动");
        String shown = Phone.texts(details.getWindow().getDecorView());
        // Each expected fragment is checked on its own, so a failure names the missing fragment
        // together with the whole shown text.
        for (String s : new String[]{"来源： 第一党支部", "在党旗下重温入党誓词", "参与者 （2人）", "张明", "王芳", "本次活动全体党员参加"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        // The details of an ended activity hide the join row entirely.
        assertEquals(View.GONE, details.findViewById(R.id.rl_content).getVisibility());
    }

    @Test
    public void aTimeWrittenOutShowsAsGivenInBothLists() throws Exception {
        ActivitiesActivity screen = Phone.launch(ActivitiesActivity.class, null);
        ListView ongoing = page(screen, 0, R.id.lv_listview);
        ((HandAdapter) ongoing.getAdapter()).bindListData(DJActivityhandBean.parseJson(TIMES_IN_WORDS).getList());
        assertTrue(row(ongoing, 0).contains("时间：7月1日 9:00-11:00"));
        ListView ended = page(screen, 1, R.id.lv_listview);
        ((EndAdapter) ended.getAdapter()).bindListData(DJActivityhandBean.parseJson(TIMES_IN_WORDS).getList());
        assertTrue(row(ended, 0).contains("时间：7月1日 9:00-11:00"));
    }

    @Test
    public void aReusedDiscussionRowShowsItsOwnTimelineLines() throws Exception {
        ListView topics = (ListView) ongoingDetails().get().findViewById(R.id.lv_listvew_discuss);
        // Passing the other row's view as convertView imitates ListView recycling. Row 1 reuses a
        // view built for row 0, then row 0 reuses one built for row 1, and the asserted timeline
        // line must still be visible.
        View second = topics.getAdapter().getView(1, topics.getAdapter().getView(0, null, topics), topics);
        assertEquals(View.VISIBLE, second.findViewById(R.id.v_line_s).getVisibility());
        View first = topics.getAdapter().getView(0, topics.getAdapter().getView(1, null, topics), topics);
        assertEquals(View.VISIBLE, first.findViewById(R.id.v_line_x).getVisibility());
    }

    @Test
    public void joiningWithPicturesUploadsThemAndTheDetailsShowTheUserJoined() throws Exception {
        ActivityController<EventdetailsActivity> details = ongoingDetails();
        // newRawUri with an empty label starts the ClipData with the first picture, and addItem
        // appends the second. The join screen therefore receives two Uris in pick order.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(file("a.png", "picture one")));
        clip.addItem(new ClipData.Item(Uri.fromFile(file("b.jpg", "picture two"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // The details are paused before the join screen opens, so the resume below imitates coming
        // back to them. The joined state is expected after that resume.
        details.pause();
        Activity join = join(details.get(), R.id.shangchuantupian, picked, "认真学习，交流体会");
        Map<String, String> j = joined("1", "1");
        assertEquals("认真学习，交流体会", j.get("content"));
        // The join stores its picture keys comma-separated. They must equal every key uploaded so
        // far, in order, which means each picture was uploaded exactly once, in pick order.
        String[] keys = j.get("image").split(",");
        assertEquals(PartyServer.uploadedKeys(), Arrays.asList(keys));
        assertArrayEquals("picture one".getBytes("UTF-8"), PartyServer.uploaded(keys[0]));
        assertArrayEquals("picture two".getBytes("UTF-8"), PartyServer.uploaded(keys[1]));
        toast("参加成功");
        join.finish();
        details.resume();
        shows(details.get(), "已参加活动");
        String shown = Phone.texts(details.get().getWindow().getDecorView());
        assertTrue(shown, shown.contains("参与者 （2人）") && shown.contains("张明"));
        // Once the user has joined, the join row ignores taps.
        assertFalse(details.get().findViewById(R.id.rl_content).isClickable());
    }

    @Test
    public void joiningWithAVideoUploadsItAsTheAttachment() throws Exception {
        File clip = file("clip.mp4", "a short video");
        // A video goes through the second sheet button and arrives as the intent's data Uri
        // instead of ClipData.
        join(ongoingDetails().get(), R.id.shangchuangshiping, new Intent().setData(Uri.fromFile(clip)), "观看学习");
        Map<String, String> j = joined("1", "1");
        // With no pictures, the image field is recorded as an empty string. The video's upload key
        // is stored in attachfile.
        assertEquals("", j.get("image"));
        assertArrayEquals("a short video".getBytes("UTF-8"), PartyServer.uploaded(j.get("attachfile")));
    }

    @Test
    public void joiningADiscussionRecordsItAndGreysTheButton() throws Exception {
        EventdetailsActivity details = ongoingDetails().get();
        ListView topics = (ListView) details.findViewById(R.id.lv_listvew_discuss);
        // The ongoing activity's details list two discussion topics. Tapping the first opens
        // DJhuodongTaolunActivity.
        assertEquals(2, topics.getAdapter().getCount());
        tap(topics, 0);
        Intent open = Phone.nextStarted();
        DJhuodongTaolunActivity topic = (DJhuodongTaolunActivity) Phone.follow(open);
        shows(topic, "讨论：如何在岗位上践行初心使命");
        // Before anyone has joined this topic, its participants section is hidden.
        assertEquals(View.GONE, topic.findViewById(R.id.ll_activity_canjiarenshu).getVisibility());
        topic.findViewById(R.id.rl_content).performClick();
        shows(topic, "已参加讨论活动");
        assertFalse(topic.findViewById(R.id.rl_content).isClickable());
        // The join must be recorded under actid 11, the topic's own id, before the same intent is
        // reopened.
        joined("1", "11");
        // Following the saved intent again builds a new screen. That screen loads the details
        // afresh, now with one participant and an unclickable join row.
        DJhuodongTaolunActivity again = (DJhuodongTaolunActivity) Phone.follow(open);
        shows(again, "参与者 （1人）");
        assertTrue(Phone.texts(again.getWindow().getDecorView()).contains("张明"));
        assertFalse(again.findViewById(R.id.rl_content).isClickable());
    }

    @Test
    public void sanhuiyikeListsMeetingsAndOpensTheirDetails() throws Exception {
        // rl_sanhuiyike opens the meetings screen. Each page of its own pager holds a
        // yikelistview.
        Phone.launch(ActivitiesActivity.class, null).findViewById(R.id.rl_sanhuiyike).performClick();
        FragmentActivity yike = (FragmentActivity) Phone.follow(Phone.nextStarted());
        assertTrue(row(page(yike, 0, R.id.yikelistview), 0).contains("第一季度支部党员大会"));
        ListView ended = page(yike, 1, R.id.yikelistview);
        assertEquals(1, ended.getAdapter().getCount());
        tap(ended, 0);
        Activity details = Phone.follow(Phone.nextStarted());
        shows(details, "支委会：研究发展党员工作");
        assertTrue(Phone.texts(details.getWindow().getDecorView()).contains("会议确定两名入党积极分子。"));
    }

    @Test
    public void joiningWithoutTextIsRefused() throws Exception {
        ongoingDetails().get().findViewById(R.id.rl_content).performClick();
        Activity join = Phone.follow(Phone.nextStarted());
        join.findViewById(R.id.tv_wancheng).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The count stays at the one join the server already holds for user 1, so the refused
        // submit recorded nothing.
        assertEquals(1, PartyServer.joins("1").size());
    }

    @Test
    public void aMemberWithoutRightsIsTurnedAway() throws Exception {
        // Logging in as user 2 replaces the user set in setUp. Tapping an ongoing row then raises
        // a toast and starts no screen.
        Phone.loggedIn("2", "0", "");
        tap(page(Phone.launch(ActivitiesActivity.class, null), 0, R.id.lv_listview), 0);
        assertEquals("抱歉，您没有访问权限", ShadowToast.getTextOfLatestToast());
        assertNull(Phone.nextStarted());
    }

    @Test
    public void detailsAndADiscussionWithoutTheirListsHideThoseSections() throws Exception {
        // The topic's intent is captured, and the app idles before the interceptor goes in. The
        // details already open are loaded in full, and only later loads lose list and userlist.
        tap((ListView) ongoingDetails().get().findViewById(R.id.lv_listvew_discuss), 0);
        Intent topic = Phone.nextStarted();
        Phone.idle(500);
        detailsWithout("list", "userlist");
        Activity discussion = Phone.follow(topic);
        shows(discussion, "讨论：如何在岗位上践行初心使命");
        assertEquals(View.GONE, discussion.findViewById(R.id.ll_activity_canjiarenshu).getVisibility());
        // The list and details are opened again after the interceptor, so their info response
        // lacks both lists.
        tap(page(Phone.launch(ActivitiesActivity.class, null), 0, R.id.lv_listview), 0);
        Activity details = Phone.follow(Phone.nextStarted());
        shows(details, "学习贯彻党的二十大精神主题党日");
        // The extra idle lets the details handle the stripped body before both sections are
        // checked as hidden.
        Phone.idle(500);
        assertEquals(View.GONE, details.findViewById(R.id.ll_activity_tiaolun).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.ll_activity_canjiarenshu).getVisibility());
    }

    @Test
    public void tapsOnDetailsThatDidNotLoadDoNothing() throws Exception {
        tap((ListView) ongoingDetails().get().findViewById(R.id.lv_listvew_discuss), 0);
        Intent topic = Phone.nextStarted();
        // One details intent and one discussion intent are collected, then each is replayed with
        // id 99 through removed.
        tap(page(Phone.launch(ActivitiesActivity.class, null), 0, R.id.lv_listview), 0);
        for (Intent open : new Intent[]{Phone.nextStarted(), topic}) {
            Activity screen = removed(open);
            // ll_gengduo and rl_content are tapped on a screen whose details never loaded. Neither
            // tap may start a screen or add a join.
            screen.findViewById(R.id.ll_gengduo).performClick();
            screen.findViewById(R.id.rl_content).performClick();
            Phone.idle(300);
            assertNull(Phone.nextStarted());
            assertEquals(1, PartyServer.joins("1").size());
        }
    }

    @Test
    public void submittingAgainAfterAFailedPostSendsEachPictureOnce() throws Exception {
        // The next /api/activity/add call fails, so the first submit ends with the network error
        // toast after its pictures were already uploaded.
        PartyServer.failNext("/api/activity/add");
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(file("a.png", "picture one")));
        clip.addItem(new ClipData.Item(Uri.fromFile(file("b.jpg", "picture two"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        Activity join = join(ongoingDetails().get(), R.id.shangchuantupian, picked, "认真学习");
        toast("网络连接失败，请设置网络");
        join.findViewById(R.id.tv_wancheng).performClick();
        String[] keys = joined("1", "1").get("image").split(",");
        // The failed submit's two uploads sit at indices 0 and 1. The recorded join must reference
        // only the retry's two keys at indices 2 and 3, each once.
        assertEquals(PartyServer.uploadedKeys().subList(2, 4), Arrays.asList(keys));
    }
}
