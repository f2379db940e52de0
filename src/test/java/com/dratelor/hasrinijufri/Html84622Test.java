/*
 * Drives the Html84622 screen through Robolectric. Each test builds the activity fully and takes
 * its WebView and the WebViewClient the screen installed. The tests then call the client's
 * callbacks directly and check the started intents, toasts and WebView state through shadows.
 * started() pops one recorded launch per call, and null means nothing more was launched.
 * installViewer registers fake apps in the shadow package manager, which only matters once
 * checkActivities(true) makes unresolved intents fail.
 */
package com.dratelor.hasrinijufri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Html84622Test
{
    /**
     * Kept so a test can recreate the same activity through its saved state.
     */
    private ActivityController<Html84622> controller;
    private Html84622 activity;
    private WebView webView;
    private WebViewClient pageClient;

    @Before
    public void open()
    {
        // setup runs create, start, postCreate, resume and visible, so the first page has been
        // requested before any test body runs.
        controller = Robolectric.buildActivity(Html84622.class).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView1);
        // The client is the one the screen set, so calling it exercises the screen's own URL
        // routing without real navigation.
        pageClient = shadowOf(webView).getWebViewClient();
    }

    private Intent started()
    {
        // Each call removes the intent from the shadow's queue, so tests call this once per
        // expected launch.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Installs an app that views https links, and with a type, only of that type.
     */
    private void installViewer(String type) throws Exception
    {
        // The type is appended to the class name so each call registers a distinct component. With
        // null, Java's string concatenation ends the name in "null".
        ComponentName viewer = new ComponentName("other.app", "other.app.Viewer" + type);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // A filter with a data type only matches intents of that type, and one without a type only
        // matches intents that carry none.
        if (type != null) filter.addDataType(type);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    @Test
    public void opensWithTitleAndPage()
    {
        assertEquals(activity.getString(R.string.Html84622_activity_title), activity.getSupportActionBar().getTitle());
        // The first URL loaded is the webview_content string itself.
        assertEquals(activity.getString(R.string.Html84622_webview_content), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void navigationPageExtraLoadsThatPage()
    {
        Intent intent = new Intent().putExtra("com.example.webapp.NAVIGATION_PAGE", "/page2.html");
        Html84622 opened = Robolectric.buildActivity(Html84622.class, intent).setup().get();

        assertEquals("file:///android_asset/Html84622/page2.html",
                shadowOf((WebView)opened.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    @Test
    public void recreateRestoresHistory()
    {
        shadowOf(webView).pushEntryToHistory("file:///android_asset/Html84622/index.html");
        shadowOf(webView).pushEntryToHistory("file:///android_asset/Html84622/page2.html");

        // recreate destroys and rebuilds the activity through saved instance state. The new
        // WebView must come back on the last entry, with the first entry still behind it.
        WebView restored = controller.recreate().get().findViewById(R.id.webView1);

        assertEquals("file:///android_asset/Html84622/page2.html", restored.getOriginalUrl());
        assertTrue(restored.canGoBack());
    }

    @Test
    public void outsideLinksGoToOtherApps()
    {
        // true means the WebView does not load the link itself. The tel link becomes ACTION_DIAL
        // with the same number.
        assertTrue(pageClient.shouldOverrideUrlLoading(webView, "tel:555-0100"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());

        for (String url : new String[] {"sms:555-0100", "smsto:555-0100"})
        {
            assertTrue(pageClient.shouldOverrideUrlLoading(webView, url));
            Intent message = started();
            assertEquals(Intent.ACTION_SENDTO, message.getAction());
            assertEquals(url, message.getDataString());
        }

        // Schemes with no special route are handed on with ACTION_VIEW, keeping the link text as
        // the data.
        for (String url : new String[] {"mailto:info@example.com", "geo:0,0?q=London",
                "market://details?id=x.y", "vnd.youtube:VIDEO_ID"})
        {
            assertTrue(pageClient.shouldOverrideUrlLoading(webView, url));
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // The page loaded at start is still the last one loaded, so none of these links replaced
        // it.
        assertEquals(activity.getString(R.string.Html84622_webview_content), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void outsideLinkWithNoAppShowsItsToastAndStaysBlocked()
    {
        // With activity checks on, starting an intent that no app resolves throws, so every link
        // below takes its error path.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Each row pairs a link with the toast resource its failure must show. The sms and video
        // links share the generic message.
        Object[][] cases = {
                {"tel:555-0100", R.string.dialer_not_available},
                {"sms:555-0100", R.string.no_app_found_to_open_url},
                {"mailto:info@example.com", R.string.no_email_clients_configured},
                {"geo:0,0", R.string.no_app_found_to_open_map_location},
                {"market://details?id=x.y", R.string.no_app_found_to_open_market_link},
                {"vnd.youtube:VIDEO_ID", R.string.no_app_found_to_open_url}};

        for (Object[] c : cases)
        {
            assertTrue(pageClient.shouldOverrideUrlLoading(webView, (String)c[0]));
            assertEquals(activity.getString((Integer)c[1]), ShadowToast.getTextOfLatestToast());
        }
        // Nothing was recorded, because every start failed.
        assertNull(started());
        assertEquals(activity.getString(R.string.Html84622_webview_content), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void commandLinksOpenTheAppsScreens()
    {
        // A command link naming an entry of activity_000_classes starts that activity by class
        // name, and the screen can even open itself.
        assertTrue(pageClient.shouldOverrideUrlLoading(webView, "andromo:Html84622"));
        assertEquals(Html84622.class.getName(), started().getComponent().getClassName());

        // An unknown name still returns true, so the WebView does not try to load it. The toast
        // quotes the link.
        assertTrue(pageClient.shouldOverrideUrlLoading(webView, "andromo:Unknown"));
        assertNull(started());
        assertEquals(activity.getString(R.string.failed_to_open_url, "andromo:Unknown"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webLinksLoadInTheWebViewAndEmptyIsBlocked()
    {
        // false hands web links back to the WebView. An empty URL is swallowed with true and
        // starts nothing.
        assertFalse(pageClient.shouldOverrideUrlLoading(webView, "http://example.com/"));
        assertTrue(pageClient.shouldOverrideUrlLoading(webView, ""));
        assertNull(started());
    }

    @Test
    public void aboutBlankRedispatchesAnOutsideLinkAndReloadsAWebPage()
    {
        // The outside link is remembered. A following about:blank repeats its dispatch, so a
        // second dial intent is started.
        pageClient.shouldOverrideUrlLoading(webView, "tel:555-0100");
        started();
        assertTrue(pageClient.shouldOverrideUrlLoading(webView, "about:blank"));
        assertEquals(Intent.ACTION_DIAL, started().getAction());

        // After a web URL, about:blank instead reloads that URL in the WebView and starts nothing.
        pageClient.shouldOverrideUrlLoading(webView, "https://example.com/a");
        assertTrue(pageClient.shouldOverrideUrlLoading(webView, "about:blank"));
        assertNull(started());
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void locationIsDeniedAndAResultWithNothingPendingAnswersNothing()
    {
        final List<Boolean> answers = new ArrayList<>();
        WebChromeClient chromeClient = shadowOf(webView).getWebChromeClient();

        // The callback records whether the origin was allowed.
        chromeClient.onGeolocationPermissionsShowPrompt("https://example.com", (origin, allow, retain) -> answers.add(allow));
        // A permission result that arrives after the prompt was answered adds no second answer, so
        // the list holds one false.
        activity.onRequestPermissionsResult(1, new String[] {android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[] {android.content.pm.PackageManager.PERMISSION_GRANTED});

        assertEquals(1, answers.size());
        assertFalse(answers.get(0));
    }

    @Test
    public void databaseQuotaBecomesTwiceTheEstimate()
    {
        final long[] quota = {0};
        // With the current quota at 0 and an estimated size of 5000000, the updater receives 2 ×
        // 5000000 = 10000000.
        shadowOf(webView).getWebChromeClient().onExceededDatabaseQuota("https://example.com", "db", 0, 5000000, 0,
                newQuota -> quota[0] = newQuota);

        assertEquals(10000000, quota[0]);
    }

    @Test
    public void downloadGoesToAnAppForItsTypeElseOpensAsALink() throws Exception
    {
        String url = "https://example.com/file.pdf";
        shadowOf(activity.getApplication()).checkActivities(true);
        // Only a typeless https viewer exists, so an intent typed application/pdf cannot resolve.
        // The screen falls back to viewing the bare link.
        installViewer(null);

        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
        Intent link = started();
        assertEquals(url, link.getDataString());
        assertNull(link.getType());

        // Once a viewer for application/pdf is installed, the started intent carries that MIME
        // type.
        installViewer("application/pdf");
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "agent", "", "application/pdf", 10);
        assertEquals("application/pdf", started().getType());
    }

    @Test
    public void refreshReloadsAndShowsLoading()
    {
        // Selecting the refresh item reloads the WebView exactly once.
        assertTrue(activity.onOptionsItemSelected(activity.refreshItem));
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        // Page start expands the item's action view, and page finish collapses it again.
        pageClient.onPageStarted(webView, "https://example.com/", null);
        assertTrue(activity.refreshItem.isActionViewExpanded());
        pageClient.onPageFinished(webView, "https://example.com/");
        assertFalse(activity.refreshItem.isActionViewExpanded());
    }

    @Test
    public void backStepsThroughHistoryThenLeaves()
    {
        shadowOf(webView).pushEntryToHistory("file:///android_asset/Html84622/index.html");
        shadowOf(webView).pushEntryToHistory("file:///android_asset/Html84622/page2.html");
        // Back is sent as a down and then an up, as the key system delivers it.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);

        // With an earlier entry in history, back steps the WebView back and the screen stays open.
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // The first goBack left no earlier entry, so this back finishes the activity and the
        // goBack count stays at 1.
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeReachTheWebView()
    {
        // Built step by step instead of with setup, so the WebView's state can be checked between
        // resume and pause.
        ActivityController<Html84622> started = Robolectric.buildActivity(Html84622.class).create().start();
        WebView view = started.get().findViewById(R.id.webView1);

        started.postCreate(null).resume();
        assertTrue(shadowOf(view).wasOnResumeCalled());
        assertFalse(shadowOf(view).wasOnPauseCalled());
        started.pause();
        assertTrue(shadowOf(view).wasOnPauseCalled());
    }

    @Test
    public void bannerIsLoadedIntoTheContentAdLayout()
    {
        android.view.ViewGroup ads = activity.findViewById(R.id.contentAdLayout);

        // Exactly one banner is appended to contentAdLayout.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof PlaceholderBanner);
    }

    @Test
    public void upIsShownAndFinishesTheScreen()
    {
        // The Up flag is set only when isParentReachable returns true, so this checks the screen's
        // answer.
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Up finishes the screen rather than starting the parent.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }
}
