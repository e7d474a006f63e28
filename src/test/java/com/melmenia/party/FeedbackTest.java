/*
 * Drives the feedback flow against the stub server started before each test. A logged-in user
 * opens the last cell of the home menu and first submits a whitespace-only entry, which the app
 * refuses with a toast. The user then submits a real entry, which the test reads back from what
 * the server stored for user "1". The single record found there confirms that the refused attempt
 * sent nothing.
 */
package com.melmenia.party;

import android.widget.EditText;
import android.widget.GridView;

import com.melmenia.party.ui.FeedBackActivity;
import com.melmenia.party.ui.HomeActivity;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feedback, from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    @Test
    public void feedbackIsSentFromTheHomeMenuAndABlankOneIsRefused() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        final HomeActivity home = Phone.launch(HomeActivity.class, null);
        // The grid fills asynchronously, so the test waits until all six cells exist before it
        // clicks position 5, the last one.
        Phone.until("the home menu", new Callable<Boolean>() {
            public Boolean call() {
                GridView menu = (GridView) home.findViewById(R.id.home_gv_view);
                return menu != null && menu.getChildCount() == 6;
            }
        });
        Shadows.shadowOf((GridView) home.findViewById(R.id.home_gv_view)).performItemClick(5);
        // The click only records an Intent, and following it yields the FeedBackActivity whose
        // fields are typed into below.
        FeedBackActivity feedback = (FeedBackActivity) Phone.follow(Phone.nextStarted());
        EditText text = (EditText) feedback.findViewById(R.id.et_feed);

        // Spaces and a newline only: the app treats this as empty, toasts, and sends nothing.
        text.setText(" \n ");
        feedback.findViewById(R.id.tv_wancheng).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        text.setText("建议增加党课视频的下载功能。");
        feedback.findViewById(R.id.tv_wancheng).performClick();
        // Sending is asynchronous, so the success toast is awaited rather than read right after
        // the click.
        Phone.until("the server's answer", new Callable<Boolean>() {
            public Boolean call() {
                return "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The stored entry has the fixed category title and the typed text unchanged.
        List<Map<String, String>> sent = PartyServer.feedback("1");
        assertEquals(1, sent.size());
        assertEquals("意见建议", sent.get(0).get("title"));
        assertEquals("建议增加党课视频的下载功能。", sent.get(0).get("content"));
    }
}
