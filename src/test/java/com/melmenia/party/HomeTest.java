/*
 * Covers the home tab against the stub server. It checks the auto-turning banner and what a tap on
 * it opens, the six menu cells with their titles and icons, and the page the news cell loads. It
 * also checks the toast a user with auth "0" gets on the other cells, and recovery after the theme
 * list request fails. shownPage and tapShownPage find the visible banner page by its position and
 * tap it, returning the BaseParams carried by the WebViewActivity Intent. The last test calls the
 * WebViewClient callbacks by hand to act out a link that fails and a return to the news page.
 */
package com.melmenia.party;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmenia.base.base.BaseParams;
import com.melmenia.party.ui.HomeActivity;
import com.melmenia.party.ui.WebViewActivity;
import com.melmenia.stubserver.PartyServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okio.Okio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home tab: banner, six-item menu, news page, the members-only cells and reloading after a failed load. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Package-visible so other tests compare against the same news page URL on the stub host.
     */
    static final String NEWS = "http://party-app.example/index/news/newslist";

    @Before
    public void setUp() throws Exception {
        Phone.startServer();
    }

    /** The banner's current page (where the pager scrolls to; nothing draws here to run the scroll), once its picture came. */
    static ImageView shownPage(ViewPager pager) {
        // Pages sit side by side, one pager width each, so the current page is the child whose
        // left edge equals currentItem times the width. For example, item 2 in a 320-pixel pager
        // sits at left 640. A page counts only once its drawable is a BitmapDrawable; otherwise
        // null is returned and callers wait.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth() && ((ImageView) page).getDrawable() instanceof BitmapDrawable) {
                return (ImageView) page;
            }
        }
        return null;
    }

    static BaseParams tapShownPage(final ViewPager pager) throws Exception {
        // Tapping before the current page has its picture would find no page to click.
        Phone.until("the banner's picture", new Callable<Boolean>() {
            public Boolean call() {
                return shownPage(pager) != null;
            }
        });
        shownPage(pager).performClick();
        Intent next = Phone.nextStarted();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The title and URL travel as a serialized BaseParams under the key "parames".
        return (BaseParams) next.getSerializableExtra("parames");
    }

    @Test
    public void bannerTurnsThroughTheThemesAndATapOpensOne() throws Exception {
        Phone.loggedIn("1", "1", "第一党支部");
        HomeActivity home = Phone.launch(HomeActivity.class, null);
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_convenientBanner)).getChildAt(0);
        // The server serves two themes and the banner may start at any item, so the expected title
        // is picked by item modulo 2: if item 4 shows, themes[0]; one turn later, item 5 and
        // themes[1].
        String[] themes = {"学习贯彻党的二十大精神", "不忘初心 牢记使命"};
        BaseParams first = tapShownPage(pager);
        int shown = pager.getCurrentItem();
        assertEquals(themes[shown % 2], first.getTitle());
        assertEquals(NEWS, first.getUrl());
        // Idling the main looper three seconds makes the banner turn exactly once.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(shown + 1, pager.getCurrentItem());
        assertEquals(themes[(shown + 1) % 2], tapShownPage(pager).getTitle());

        GridView menu = (GridView) home.findViewById(R.id.home_gv_view);
        String[] titles = {"发展动态", "党员学习", "党内法规", "活动", "考核评估", "意见反馈"};
        // Each icon is checked by the resource id its drawable was created from, read through the
        // Robolectric shadow.
        int[] icons = {R.mipmap.ic_dynamic, R.mipmap.ic_learning, R.mipmap.inner_party_law, R.mipmap.ic_activities,
                R.mipmap.ic_assessment, R.mipmap.ic_opinions};
        assertEquals(6, menu.getCount());
        for (int i = 0; i < 6; i++) {
            View cell = menu.getAdapter().getView(i, null, menu);
            assertEquals(titles[i], ((TextView) cell.findViewById(R.id.tv_home_title)).getText().toString());
            ImageView icon = (ImageView) cell.findViewById(R.id.iv_home_icon);
            assertEquals(icons[i], Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Position 0 is the news cell; from the grid it opens the same URL as the banner, but with
        // an empty title.
        menu.performItemClick(null, 0, 0);
        BaseParams news = (BaseParams) Phone.nextStarted().getSerializableExtra("parames");
        assertEquals(NEWS, news.getUrl());
        assertEquals("", news.getTitle());
    }

    @Test
    public void newsCellOpensTheServedNewsPage() throws Exception {
        // User 2 with auth "0" and no grade can still open the news cell.
        Phone.loggedIn("2", "0", "");
        HomeActivity home = Phone.launch(HomeActivity.class, null);
        GridView menu = (GridView) home.findViewById(R.id.home_gv_view);
        menu.performItemClick(null, 0, 0);
        WebViewActivity news = (WebViewActivity) Phone.follow(Phone.nextStarted());
        WebView web = (WebView) news.findViewById(R.id.webView);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        assertEquals(NEWS, url);
        // Fetches the loaded URL directly to confirm the stub server serves the news page with its
        // title.
        String page = Okio.buffer(Okio.source(new URL(url).openStream())).readUtf8();
        assertTrue(page, page.contains("<title>发展动态</title>"));
    }

    @Test
    public void membersOnlyCellsTellAnUnconfirmedUserNo() throws Exception {
        Phone.loggedIn("2", "0", "");
        HomeActivity home = Phone.launch(HomeActivity.class, null);
        GridView menu = (GridView) home.findViewById(R.id.home_gv_view);
        // Cells 1 to 5 each refuse: no screen starts and the Accessdynamics string is toasted.
        // Toasts are reset first so that each check sees only its own click.
        for (int i = 1; i < 6; i++) {
            ShadowToast.reset();
            menu.performItemClick(null, i, i);
            assertNull(Phone.nextStarted());
            assertEquals(home.getString(R.string.Accessdynamics), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void reloadAfterAFailedLoadShowsTheBanner() throws Exception {
        // Only the next theme list request fails, so the reload below succeeds.
        PartyServer.failNext("/api/themes/getlist");
        Phone.loggedIn("1", "1", "第一党支部");
        HomeActivity home = Phone.launch(HomeActivity.class, null);
        final View failed = home.findViewById(R.id.rl_network);
        final View banner = home.findViewById(R.id.home_convenientBanner);
        Phone.until("the failed load", new Callable<Boolean>() {
            public Boolean call() {
                return failed.getVisibility() == View.VISIBLE;
            }
        });
        // While the load has failed, the banner is hidden and the network panel and the
        // check-settings toast show.
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(home.getString(R.string.Pleasecheckthenetworksettings), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.bt_reload).performClick();
        Phone.until("the banner", new Callable<Boolean>() {
            public Boolean call() {
                return banner.getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, failed.getVisibility());
        // After the reload the banner behaves normally, and a tap still opens the news URL.
        assertEquals(NEWS, tapShownPage((ViewPager) ((ViewGroup) banner).getChildAt(0)).getUrl());
    }

    @Test
    public void leavingHomeWhileTheReloadFailsIsQuiet() throws Exception {
        PartyServer.failNext("/api/themes/getlist");
        Phone.loggedIn("1", "1", "第一党支部");
        // Built directly, unlike Phone.launch, to keep the controller needed to pause, stop and
        // destroy the screen.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        final View failed = home.get().findViewById(R.id.rl_network);
        Phone.until("the failed load", new Callable<Boolean>() {
            public Boolean call() {
                return failed.getVisibility() == View.VISIBLE;
            }
        });
        // The reload fails too, and the screen is destroyed while that reload is pending. Idling
        // afterward must pass without an exception, which is the whole check.
        PartyServer.failNext("/api/themes/getlist");
        home.get().findViewById(R.id.bt_reload).performClick();
        home.pause().stop().destroy();
        Phone.idle(1000);
    }

    @Test
    public void backFromALinkThatFailedShowsTheNewsPageAgain() throws Exception {
        Phone.loggedIn("2", "0", "");
        ((GridView) Phone.launch(HomeActivity.class, null).findViewById(R.id.home_gv_view)).performItemClick(null, 0, 0);
        WebViewActivity news = (WebViewActivity) Phone.follow(Phone.nextStarted());
        WebView web = (WebView) news.findViewById(R.id.webView);
        View failed = news.findViewById(R.id.meiwangle);
        // what the WebView reports: the news page loads, a link on it fails, back returns to the news page
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        String link = "http://party-app.example/index/news/gone";
        // Pushed entries give the shadow WebView a history, so the back click below has an earlier
        // page to return to.
        Shadows.shadowOf(web).pushEntryToHistory(NEWS);
        client.onPageStarted(web, NEWS, null);
        client.onPageFinished(web, NEWS);
        Shadows.shadowOf(web).pushEntryToHistory(link);
        client.onPageStarted(web, link, null);
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", link);
        client.onPageFinished(web, link);
        // The received error hides the WebView and shows the failure panel, and the onPageFinished
        // that follows for the same link does not undo it.
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, failed.getVisibility());
        news.findViewById(R.id.tv_back).performClick();
        // Back is routed to the WebView's goBack exactly once.
        assertEquals(1, Shadows.shadowOf(web).getGoBackInvocations());
        // The news page finishing again without an error restores the WebView and hides the
        // failure panel.
        client.onPageStarted(web, NEWS, null);
        client.onPageFinished(web, NEWS);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, failed.getVisibility());
    }
}
