/*
 * Tests the party statutes screen and document download against the PartyServer stub, with
 * write-storage permission granted in setUp. openStatutes logs in user 1, taps home grid item 2
 * and follows to PartyinStatuteActivity. openFirstDocument waits for the two listed statutes and
 * opens the first; untilDownloaded waits until the download button reads 查看文件. One test downloads
 * the document, compares the saved file byte for byte with what the server serves and checks the
 * view intent; the other makes the first list request and the first PDF download fail, then
 * recovers through a pull and a second tap.
 */
package com.melmenia.party;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.melmenia.base.util.DLFolderManager;
import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.LYDocudetailActivity;
import com.melmenia.party.ui.PartyinStatuteActivity;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Party statutes: the list, downloading a document and opening it. */
@RunWith(RobolectricTestRunner.class)
public class StatuteTest {
    /**
     * The served document, fetched again directly to compare bytes; its path is the one made to
     * fail in the recovery test.
     */
    static final String PDF = "http://party-app.example/files/dangzhang.pdf";

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
        // Granted before each test so that the app's storage permission check passes before a
        // download.
        Shadows.shadowOf(App.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Home, 党内法规. */
    static PartyinStatuteActivity openStatutes() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        HomeActivity home = Phone.launch(HomeActivity.class, null);
        ((GridView) home.findViewById(R.id.home_gv_view)).performItemClick(null, 2, 2);
        return (PartyinStatuteActivity) Phone.follow(Phone.nextStarted());
    }

    /** The listed statutes' first document (中国共产党章程). */
    static LYDocudetailActivity openFirstDocument(PartyinStatuteActivity statutes) throws Exception {
        final ListView list = (ListView) statutes.findViewById(R.id.lv_listvew_statute);
        Phone.until("the statutes", new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both the adapter count and the laid-out children, so that row 0 exists
                // as a view to click and its texts can be read.
                return list.getCount() == 2 && list.getChildCount() == 2;
            }
        });
        String shown = Phone.texts(list);
        assertTrue(shown, shown.contains("中国共产党章程") && shown.contains("中国共产党支部工作条例（试行）"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        return (LYDocudetailActivity) Phone.follow(Phone.nextStarted());
    }

    static void untilDownloaded(final Button button) throws Exception {
        Phone.until("the download", new Callable<Boolean>() {
            public Boolean call() {
                return button.getText().toString().equals("查看文件");
            }
        });
    }

    @Test
    public void aDocumentIsDownloadedIntoTheUsersFolderAndOpened() throws Exception {
        LYDocudetailActivity doc = openFirstDocument(openStatutes());
        Button button = (Button) doc.findViewById(R.id.bt_docudetail_download);
        ProgressBar progress = (ProgressBar) doc.findViewById(R.id.pb_docudetail_progress);
        button.performClick();
        // The progress bar must show as soon as the download starts.
        assertEquals(View.VISIBLE, progress.getVisibility());
        untilDownloaded(button);
        assertEquals(View.GONE, progress.getVisibility());
        // When the download finishes, the bar is hidden but keeps its final value of 100.
        assertEquals(100, progress.getProgress());

        // With the button now reading 查看文件, a second tap opens the file instead of downloading it
        // again.
        button.performClick();
        Intent open = Phone.nextStarted();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        File file = new File(open.getData().getPath());
        // The file is saved in the folder for user "1", the uid passed to Phone.loggedIn.
        assertEquals(DLFolderManager.getFileFolderForUser("1"), file.getParentFile());
        // Reads the served PDF straight from its URL so it can be compared with the saved file.
        byte[] served = Okio.buffer(Okio.source(new URL(PDF).openStream())).readByteArray();
        assertTrue(Arrays.equals(served, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void theListComesByPullAfterAFailureAndAFailedDownloadCanBeTriedAgain() throws Exception {
        // The test expects the first statute list request and the first PDF download to fail, and
        // the ones after them to succeed.
        PartyServer.failNext("/api/statute");
        PartyServer.failNext("/files/dangzhang.pdf");
        PartyinStatuteActivity statutes = openStatutes();
        SwipeRefreshLayout pull = (SwipeRefreshLayout) statutes.findViewById(R.id.srfLayout_statue);
        Phone.idle(1000);
        // After a second of idle time the failed first request has left the list empty.
        assertEquals(0, ((ListView) statutes.findViewById(R.id.lv_listvew_statute)).getCount());
        // A 200-pixel downward drag on the pull layout must start a refresh.
        Phone.drag(pull, 200);
        assertTrue(pull.isRefreshing());
        LYDocudetailActivity doc = openFirstDocument(statutes);
        // Refreshing has been switched off by the time the list has loaded.
        assertFalse(pull.isRefreshing());
        final Button button = (Button) doc.findViewById(R.id.bt_docudetail_download);
        button.performClick();
        Phone.until("the failure", new Callable<Boolean>() {
            public Boolean call() {
                return "下载失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failure the button reads 下载文件 again, so it can be tapped to retry.
        assertEquals("下载文件", button.getText().toString());
        button.performClick();
        untilDownloaded(button);
    }
}
