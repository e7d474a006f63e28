/*
 * Checks that the links tab recovers by pull to refresh after its first load fails, and that
 * tapping a link hands its URL to the system with a view Intent. Only the first /api/link request
 * fails, so the list starts empty and holds two entries after the pull.
 */
package com.melmenia.party;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.melmenia.party.ui.HomeActivity;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The links tab. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    @Test
    public void pullReloadsTheLinksAfterAFailedLoadAndATapOpensOne() throws Exception {
        PartyServer.failNext("/api/link");
        Phone.loggedIn("1", "1", "第一党支部");
        HomeActivity home = Phone.launch(HomeActivity.class, null);
        home.findViewById(R.id.rb_salePrice).performClick();
        final ListView links = (ListView) home.findViewById(R.id.lv_net_item);
        final SwipeRefreshLayout pull = (SwipeRefreshLayout) home.findViewById(R.id.net_shuaxin);
        // Idles a second so the failed request has settled before the list is checked as empty.
        Phone.idle(1000);
        assertEquals(0, links.getCount());

        // A 200-pixel drag starts the refresh, which stays on until the links arrive and stops
        // once they do.
        Phone.drag(pull, 200);
        assertTrue(pull.isRefreshing());
        Phone.until("the links", new Callable<Boolean>() {
            public Boolean call() {
                return links.getCount() == 2;
            }
        });
        assertFalse(pull.isRefreshing());
        String shown = Phone.texts(links);
        assertTrue(shown, shown.contains("党建动态") && shown.contains("党章全文"));

        // Position 1 is the second link; it opens outside the app through ACTION_VIEW with the
        // file's URL as data.
        links.performItemClick(links.getChildAt(1), 1, 1);
        Intent next = Phone.nextStarted();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://party-app.example/files/dangzhang.pdf", next.getDataString());
    }
}
