/*
 * Robolectric tests cover a course video for user 3. openFirstCourse goes through the study grid
 * into VideoActivity, watch presses play and advances the main looper by simulated seconds, and
 * tv_back leaves the screen. After watching, leaving asks whether to submit progress. A confirmed
 * submit is read back from PartyServer.studies, then from My Courses and the member assessment,
 * while leaving unwatched or declining records nothing.
 */
package com.melmenia.party;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmenia.party.ui.DangYuanKaoHeActivity;
import com.melmenia.party.ui.MyCurriculumActivity;
import com.melmenia.party.ui.VideoActivity;
import com.melmenia.party.videoplayer_lib.JCVideoPlayer;
import com.melmenia.party.videoplayer_lib.JCVideoPlayerStandard;
import com.melmenia.party.view.progressbar.CircleProgressBar;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A course's video: watching it and saving how far the user got. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoTest {
    /**
     * ShadowMediaPlayer looks media info up by data source, so this string ties the duration
     * registered in setUp to the course video.
     */
    static final String VIDEO = "http://party-app.example/files/course1.mp4";

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
        // The media info gives a 1200000 ms duration, which is 1200 s, and a 300 ms preparation
        // delay. Watching 60 s of it is 5%.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(1200000, 300));
    }

    /** Study, the first course (党的光辉历程), for user 3, who has not studied yet. */
    static VideoActivity openFirstCourse() throws Exception {
        GridView courses = (GridView) StudyTest.openStudy("3").findViewById(R.id.gv_gridview);
        // The grid must hold all four courses before the first child is clicked, because
        // getChildAt(0) needs laid-out children.
        StudyTest.untilCount(courses, 4);
        courses.performItemClick(courses.getChildAt(0), 0, 0);
        final VideoActivity video = (VideoActivity) Phone.follow(Phone.nextStarted());
        Phone.until("the course", new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty title is the sign that the course data has arrived.
                return ((TextView) video.findViewById(R.id.tv_content_title)).length() > 0;
            }
        });
        return video;
    }

    /** Presses play and watches for the given seconds. */
    static void watch(final JCVideoPlayerStandard player, int seconds) throws Exception {
        player.startButton.performClick();
        Phone.until("the video playing", new Callable<Boolean>() {
            public Boolean call() {
                return player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING;
            }
        });
        // idleMainLooper with a duration advances Robolectric's main-looper clock and runs the
        // tasks due. Watched time is therefore counted in simulated seconds.
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    static void untilSaved(final String uid) throws Exception {
        Phone.until("the progress saved", new Callable<Boolean>() {
            public Boolean call() {
                // Requires exactly one record, so a duplicate save keeps the condition false.
                return PartyServer.studies(uid).size() == 1;
            }
        });
    }

    @Test
    public void watchedTimeIsSavedAndShownInMyCoursesAndTheAssessment() throws Exception {
        final VideoActivity video = openFirstCourse();
        assertEquals("党的光辉历程", ((TextView) video.findViewById(R.id.tv_content_title)).getText().toString());
        assertEquals("13人正在学习", ((TextView) video.findViewById(R.id.tv_content_nunm)).getText().toString());
        final JCVideoPlayerStandard player = (JCVideoPlayerStandard) video.findViewById(R.id.jc_video);
        Phone.until("the thumbnail", new Callable<Boolean>() {
            public Boolean call() {
                return player.thumbImageView.getDrawable() instanceof BitmapDrawable;
            }
        });
        watch(player, 60);

        video.findViewById(R.id.tv_back).performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Leaving after watching asks whether to submit, and the positive button sends the
        // progress.
        assertEquals("是否提交学习进度", Shadows.shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        untilSaved("3");
        Map<String, String> saved = PartyServer.studies("3").get(0);
        assertEquals("1", saved.get("tid"));
        // 60 s watched of 1200 s saves time 60 and ratio 5 (60/1200 = 5%) for course tid 1.
        assertEquals("60", saved.get("time"));
        assertEquals("5", saved.get("ratio"));
        Phone.until("the screen closed", new Callable<Boolean>() {
            public Boolean call() {
                return video.isFinishing();
            }
        });

        MyCurriculumActivity mine = Phone.launch(MyCurriculumActivity.class, null);
        final ListView courses = (ListView) mine.findViewById(R.id.lv_listview);
        Phone.until("my course", new Callable<Boolean>() {
            public Boolean call() {
                // Both the adapter count and the laid-out children must be 1, so getChildAt(0)
                // below exists.
                return courses.getCount() == 1 && courses.getChildCount() == 1;
            }
        });
        assertTrue(Phone.texts(courses).contains("党的光辉历程"));
        assertEquals(5, ((CircleProgressBar) courses.getChildAt(0).findViewById(R.id.progress_userke)).getProgress());

        final DangYuanKaoHeActivity assess = Phone.launch(DangYuanKaoHeActivity.class, null);
        Phone.until("the study assessment", new Callable<Boolean>() {
            public Boolean call() {
                return Phone.texts(assess.findViewById(R.id.lv_listview)).contains("党的光辉历程");
            }
        });
        // 60 s shows as 1分 on the course row and as 00:00:01:00 in the total clock.
        assertTrue(Phone.texts(assess.findViewById(R.id.lv_listview)).contains("1分"));
        String[] total = {"00", "00", "01", "00"};
        int[] fields = {R.id.tian, R.id.shi, R.id.fen, R.id.miao};
        for (int i = 0; i < 4; i++) {
            assertEquals(total[i], ((TextView) assess.findViewById(fields[i])).getText().toString());
        }
    }

    @Test
    public void leavingUnwatchedOrDecliningSavesNothing() throws Exception {
        VideoActivity video = openFirstCourse();
        Dialog before = ShadowDialog.getLatestDialog();
        video.findViewById(R.id.tv_back).performClick();
        assertTrue(video.isFinishing());
        // Leaving with nothing watched finishes at once. No new dialog appears, so the latest
        // dialog is still the earlier one.
        assertSame(before, ShadowDialog.getLatestDialog());

        video = openFirstCourse();
        watch((JCVideoPlayerStandard) video.findViewById(R.id.jc_video), 30);
        video.findViewById(R.id.tv_back).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After declining, the screen finishes, and once the app idles no study record exists for
        // user 3.
        Phone.idle(500);
        assertTrue(video.isFinishing());
        assertEquals(0, PartyServer.studies("3").size());
    }
}
