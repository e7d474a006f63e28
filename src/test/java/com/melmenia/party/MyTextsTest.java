/*
 * Each test opens one of three text screens from its row on the mine tab and waits for the stored
 * text to arrive from the stub server. It checks that the counter under the field reads the text's
 * length over 500. A blank entry must be refused with a toast. A padded entry is then saved, and
 * the server must hold it without the surrounding spaces.
 */
package com.melmenia.party;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Experience, promise and responsibility: each opened from the mine tab shows, saves and checks its text. */
@RunWith(RobolectricTestRunner.class)
public class MyTextsTest {

    /**
     * The server is reset to its seed data before each test, so a text saved in one test is not
     * seen by the next.
     */
    @Before
    public void setUp() throws Exception {
        Phone.startServer();
        // The user must be stored before the mine tab is built, because the tab reads who is
        // logged in.
        Phone.loggedIn("1", "1", "第一党支部");
    }

    /** Opens the screen from its mine-tab row, waits for the stored text and its count, rejects a blank one, saves a new one. */
    static void editsItsText(int row, int editId, final String field, String stored) throws Exception {
        Activity screen = Phone.follow(MineTest.open(MineTest.mineTab(), row));
        final EditText text = (EditText) screen.findViewById(editId);
        Phone.until("the stored text", new Callable<Boolean>() {
            public Boolean call() {
                // The text loads asynchronously. An empty stored value would never satisfy this
                // check, and until would fail after 10 seconds.
                return text.getText().length() > 0;
            }
        });
        assertEquals(stored, text.getText().toString());
        // The counter is the stored length followed by "/500"; a 19-character text shows "19/500".
        assertEquals(stored.length() + "/500", ((TextView) screen.findViewById(R.id.tv_zishu)).getText().toString());

        // Two spaces alone count as no content, so the text is trimmed before the emptiness check.
        text.setText("  ");
        screen.findViewById(R.id.tv_compete).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        text.setText(" 不忘初心，牢记使命。 ");
        screen.findViewById(R.id.tv_compete).performClick();
        Phone.until("the text saved", new Callable<Boolean>() {
            public Boolean call() {
                return "修改成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The seed user is looked up by mobile number, and the stored field names differ from the
        // view ids.
        assertEquals("不忘初心，牢记使命。", PartyServer.user("13800000001").get(field));
    }

    @Test
    public void experienceIsShownAndSaved() throws Exception {
        editsItsText(R.id.rl_experience, R.id.et_xindetihui, "experience", "2008年7月入党，2015年起任支部书记。");
    }

    @Test
    public void promiseIsShownAndSaved() throws Exception {
        editsItsText(R.id.rl_mypromise, R.id.wodechengnuo, "commitment", "牢记初心使命，带头学习，服务群众。");
    }

    @Test
    public void responsibilityIsShownAndSaved() throws Exception {
        editsItsText(R.id.rl_responsibilty, R.id.zerenqingdan, "duty", "负责支部全面工作，组织党员学习。");
    }
}
