/*
 * Hosts a WebView screen that shows bundled HTML or a configured start page and sends non-web
 * links out to other apps. onCreate finds this activity's position in a parent class list,
 * configures the WebView, and attaches ChromeClient for storage quota and geolocation prompts and
 * PageClient for URL routing. It then picks the start page from an intent extra, saved state or a
 * string resource. PageClient's load callbacks set pageLoading, which the refresh menu item
 * mirrors by expanding or collapsing its action view. A geolocation prompt that needs a runtime
 * permission parks its WebView callback and origin in fields until the rationale dialog or
 * onRequestPermissionsResult answers it.
 */
package com.dratelor.hasrinijufri;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

public class Html84622 extends AndromoActivity
{
    /**
     * Stays -1 until onCreate searches the parent class list, and stays -1 if this class is not
     * found there.
     */
    int parentIndex = -1;
    /**
     * Set in onCreateOptionsMenu and null before the menu exists, so every use checks it first.
     */
    MenuItem refreshItem;
    WebView webView;

    /**
     * Shared by all instances and used only by isParentReachable to test the current style.
     */
    private static AndromoActivity.StyleHelper helper = new AndromoActivity.StyleHelper();
    private int pendingIndex = -1;
    /**
     * When false, handleUrl sends sms and smsto links out through openExternalUri and never
     * reaches the generic custom-scheme branch. When true, sms links skip that branch, and any
     * non-web URI not caught by the earlier checks is converted and handed to LinkOpener.
     */
    private boolean handleCustomSchemes = false;
    /**
     * True between onPageStarted and onPageFinished; onCreateOptionsMenu reads it so a menu built
     * mid-load still shows the loading state.
     */
    private boolean pageLoading = false;
    /**
     * While false, onCreate leaves WebView geolocation off and ChromeClient denies every prompt at
     * once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together; the on-screen
     * zoom buttons stay hidden either way.
     */
    private boolean zoomEnabled = true;

    /**
     * Holds the WebView's geolocation request while a permission request or rationale dialog is
     * open; a new prompt before the answer replaces both fields.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    /**
     * Both location permissions are always requested together with request code 1, the code
     * onRequestPermissionsResult matches.
     */
    private static String[] locationPermissions =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * A WebChromeClient implementation that handles database quota requests and geolocation permission prompts.
     */
    private final class ChromeClient extends WebChromeClient
    {
        /**
         * Ignores the current and total quotas; for example, an estimate of 5 MB grants 10 MB.
         */
        @Override
        public void onExceededDatabaseQuota (final String url, final String databaseIdentifier, long currentQuota, long estimatedSize,
                                             long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
        {
            // Increase DB quota to twice the estimated size
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        /**
         * Has three outcomes: grant at once when both permissions are held, deny at once when
         * geolocation is off, otherwise defer until the user answers. The final false argument
         * asks the WebView not to retain the decision.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback)
        {
            if (geolocationEnabled)
            {
                int fineAccessCheck = ContextCompat.checkSelfPermission(Html84622.this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
                int coarseAccessCheck = ContextCompat.checkSelfPermission(Html84622.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION);

                // Both permissions must already be granted; holding only one still goes through
                // the request path.
                if (fineAccessCheck == PackageManager.PERMISSION_GRANTED &&
                        coarseAccessCheck == PackageManager.PERMISSION_GRANTED)
                {
                    // Permission has already been granted
                    callback.invoke(origin, true, false);
                }
                else
                {
                    // This will be handled in onRequestPermissionsResult()
                    pendingGeoCallback = callback;
                    // Stored before any dialog or request so the asynchronous answer can reach the
                    // waiting WebView callback.
                    pendingGeoOrigin = origin;

                    // A rationale dialog is shown if the system asks for one for either
                    // permission; otherwise the request goes straight to the system.
                    boolean fineAccessShowExplanation = ActivityCompat.shouldShowRequestPermissionRationale(Html84622.this,
                            Manifest.permission.ACCESS_FINE_LOCATION);

                    boolean coarseAccessShowExplanation = ActivityCompat.shouldShowRequestPermissionRationale(Html84622.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION);

                    if (fineAccessShowExplanation || coarseAccessShowExplanation)
                    {
                        // Building the location permission dialog with a text explanation
                        String message = getString(R.string.location_permission_request);

                        // This listener optionally executes the permission request
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // One listener serves both buttons, so it branches on which button
                                // was pressed.
                                switch (which)
                                {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // The answer arrives in onRequestPermissionsResult, which
                                        // invokes and then clears the pending callback.
                                        ActivityCompat.requestPermissions(Html84622.this,
                                                locationPermissions,
                                                1);

                                        break;

                                    // Cancel answers the WebView directly without asking the
                                    // system for the permissions.
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Call the callback with a negative result
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);

                                        break;
                                }
                            }
                        };

                        // This listener handles dialog dismissal without explicit choice
                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
                        {
                            @Override
                            public void onCancel(DialogInterface dialog)
                            {
                                // Call the callback with a negative result
                                pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                            }
                        };

                        // Back or a touch outside the dialog goes to cancelListener rather than
                        // the click listener, so every way of leaving the dialog answers the
                        // callback.
                        AlertDialog dialog = new AlertDialog.Builder(Html84622.this).
                                setMessage(message).
                                setPositiveButton(android.R.string.ok, clickListener).
                                setNegativeButton(android.R.string.cancel, clickListener).
                                setOnCancelListener(cancelListener).
                                create();

                        dialog.show();
                    }
                    else
                    {
                        // Since there is no need to explain, we can request permission right away.
                        ActivityCompat.requestPermissions(Html84622.this,
                                locationPermissions,
                                1);
                    }
                }
            }
            else
            {
                // Geolocation is switched off, so the prompt is denied without showing anything.
                callback.invoke(origin, false, false);
            }
        }

    }

    /**
     * A WebViewClient implementation that routes URLs with non-HTTP(S) schemes to external applications.
     */
    private final class PageClient extends WebViewClient
    {
        /**
         * Last URL handled or handed off; the about:blank branch of handleUrl reads it to choose
         * between replaying an outgoing link and reloading. Starts empty.
         */
        String currentUrl = "";

        /**
         * Records the URI as current, then lets LinkOpener build an intent for the scheme. Any
         * exception, including no matching app, gives a toast and false; handleUrl ignores the
         * result either way.
         */
        private boolean openExternalUri (Uri uri, String scheme)
        {
            // Launch the URL directly in an external application and set the new URL
            Intent intent;
            boolean success;

            currentUrl = uri.toString();

            try
            {
                intent = LinkOpener.createIntent(uri, scheme);
                startActivity(intent);
                success = true;
            }
            catch (Exception e)
            {
                success = false;
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }

            return success;
        }

        /**
         * Builds a plain intent from the action and URI. An errorResourceId of 0 suppresses the
         * toast when the launch throws.
         */
        private boolean startIntentForUrl (String action, Uri uri, int errorResourceId)
        {
            // Launch the URL as a non-data intent and set the new URL
            boolean success;
            Intent intent;

            currentUrl = uri.toString();

            try
            {
                intent = new Intent(action, uri);
                startActivity(intent);
                success = true;
            }
            catch (Exception e)
            {
                success = false;
                if (errorResourceId != 0) Toast.makeText(getApplicationContext(), errorResourceId, Toast.LENGTH_SHORT).show();
            }

            return success;
        }

        /**
         * Returns true when the URL was dealt with here, so the WebView must not load it, and
         * false to let the WebView load it. Branches are tried in order and the first match wins,
         * so command URIs beat every scheme test and the named schemes beat the custom-scheme
         * branch.
         */
        private boolean handleUrl (WebView view, Uri requestedUri)
        {
            // Starts true so every outgoing branch cancels the WebView load whether or not an app
            // was found; only the web and fallback branches set it false.
            boolean success = true;

            final String requestedUrl, requestedScheme;

            requestedScheme = requestedUri.getScheme();
            requestedUrl = requestedUri.toString();

            // Ordering is (mostly) important!
            if (UriInspector.isCommandUri(requestedUri))
            {
                // The command URI is recorded as current even when opening it fails.
                if (!LinkOpener.openCommandUri(Html84622.this, requestedUri))
                {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriInspector.toDisplayString(requestedUri)), Toast.LENGTH_SHORT).show();
                }

                currentUrl = requestedUri.toString();
            }
            else if ("tel".equals(requestedScheme))
            {
                // Use the telephone URL to start the dialer
                startIntentForUrl(Intent.ACTION_DIAL,
                        UriConverter.convert(UriInspector.toDialUri(requestedUri), 5432), R.string.dialer_not_available);
            }
            else if (!handleCustomSchemes && ("sms".equals(requestedScheme) || "smsto".equals(requestedScheme)))
            {
                // Use the SMS URL to open messaging app
                openExternalUri (UriConverter.convert(requestedUri, 5432), requestedScheme);
            }
            else if ("mailto".equals(requestedScheme))
            {
                // Use the mailto URL to compose a new message in an email client
                startIntentForUrl(Intent.ACTION_VIEW,
                        UriConverter.convert(requestedUri, 5418), R.string.no_email_clients_configured);
            }
            else if ("geo".equals(requestedScheme))
            {
                // Use the geo URL to load a map in a map viewer app
                startIntentForUrl(Intent.ACTION_VIEW,
                        UriConverter.convert(requestedUri, 5418), R.string.no_app_found_to_open_map_location);
            }
            else if ("market".equals(requestedScheme))
            {
                // Use the market URL to launch the Google Play store
                startIntentForUrl(Intent.ACTION_VIEW,
                        UriConverter.convert(requestedUri, 5432), R.string.no_app_found_to_open_market_link);
            }
            else if ("vnd.youtube".equals(requestedScheme))
            {
                // Use the YouTube URL to launch the YouTube app
                startIntentForUrl(Intent.ACTION_VIEW,
                        UriConverter.convert(requestedUri, 5383), R.string.no_app_found_to_open_url);
            }
            else if (handleCustomSchemes)
            {
                // Declared outside the try so the catch can tell how far it got: openUri still
                // null means the conversion itself threw.
                Uri openUri = null;
                String openUrl = null;

                try
                {
                    // Web URIs still go to the WebView even in custom-scheme mode.
                    if (UriInspector.isWebUri(requestedUri))
                    {
                        // Let the WebView load it
                        currentUrl = requestedUrl;
                        success = false;
                    }
                    else
                    {
                        openUri = UriConverter.toExternalUri(requestedUri);
                        openUrl = openUri.toString();

                        try
                        {
                            // Missing apps are reported here and keep success true; any other
                            // exception from openUrl reaches the outer catch, where openUri is
                            // already set.
                            LinkOpener.openUrl(view.getContext(), openUrl);
                            success = true;
                        }
                        catch (android.content.ActivityNotFoundException e)
                        {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }

                        currentUrl = openUrl;
                    }

                }
                catch (Exception e)
                {
                    // The toast text and the recorded URL depend on how far the try got: a web
                    // URI, a converted URI, or the raw request.
                    if (UriInspector.isWebUri(requestedUri))
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                UriInspector.shortenForDisplay(UriInspector.toDisplayString(requestedUri))), Toast.LENGTH_SHORT).show();

                        currentUrl = requestedUrl;
                    }
                    else if (openUri != null)
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                UriInspector.toDisplayString(openUri)), Toast.LENGTH_SHORT).show();

                        currentUrl = openUrl;
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,
                                UriInspector.toDisplayString(requestedUri)), Toast.LENGTH_SHORT).show();

                        currentUrl = requestedUrl;
                    }
                }
            }
            else
            {
                // This asset URL is always left to the WebView.
                if ("file:///android_asset/webkit/".equals(requestedUrl))
                {
                    // Let the WebView load this URL itself
                    success = false;
                }
                else if ("about:blank".equalsIgnoreCase(requestedUrl))
                {
                    // If about:blank is loaded after redirect, we may have to reload the page to
                    // process the redirect

                    Uri reloadUri = Uri.parse(currentUrl);
                    // True only when the remembered URL used one of the schemes sent out earlier.
                    // For example, if currentUrl is a mailto link, handleUrl runs the mailto
                    // branch again and reopens the email app; if it is an http page, the page is
                    // loaded again.
                    boolean needsReload = false;

                    if (reloadUri != null)
                    {
                        String reloadScheme = reloadUri.getScheme();
                        needsReload = "andromo".equals(reloadScheme) ||
                                "tel".equals(reloadScheme) || "mailto".equals(reloadScheme) ||
                                "geo".equals(reloadScheme) || "market".equals(reloadScheme) ||
                                "vnd.youtube".equals(reloadScheme) ||
                                "sms".equals(reloadScheme) || "smsto".equals(reloadScheme);
                    }

                    // The recursive call sees a non-blank URL, so it cannot come back into this
                    // branch.
                    if (needsReload)
                    {
                        // Parse the pre-redirect URL and process as a new URI
                        handleUrl(view, reloadUri);
                    }
                    else
                    {
                        // Reload the current URL
                        view.loadUrl(currentUrl);
                    }
                }
                else
                {
                    // Ordinary URLs are loaded by the WebView and remembered for a later
                    // about:blank.
                    success = false;
                    currentUrl = requestedUrl;
                }
            }

            return success;
        }

        /**
         * Used on older platforms. A null or empty URL is stored as current and the load is
         * cancelled by returning true.
         */
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, String url)
        {
            if (url != null && !url.equals(""))
            {
                return handleUrl(view, Uri.parse(url));
            }
            else
            {
                currentUrl = url;
                return true;
            }
        }

        /**
         * Used on API 24 and above; the request URL goes through the same routing as the string
         * form.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request)
        {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url)
        {
            // Use the existing implementation
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted (WebView view, String url, Bitmap favicon)
        {
            // The flag lets a menu created later show the loading state; the call updates a menu
            // that already exists.
            pageLoading = true;
            updateRefreshItem();
        }

        @Override
        public void onPageFinished (WebView view, String url)
        {
            // Cleared before the collapse so a menu created afterwards does not expand the item
            // again.
            pageLoading = false;

            if (refreshItem != null)
            {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            // Flush any cookies to persistent storage
            CookieSyncManager.getInstance().sync();
        }

        @Override
        public void onLoadResource (WebView view, String url)
        {
        }

        @Override
        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
        {
        }


    };

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Html84622_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "HTML Archive";
    }

    /**
     * onCreate searches this same array to find parentIndex.
     */
    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    /**
     * createInstance must come before any CookieSyncManager.getInstance call, which the page
     * callbacks, onPause and onResume make.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Compares the full class name against package name plus each entry, and the first match
        // wins. For example, the entry "Html84622" matches when the package name is
        // com.dratelor.hasrinijufri; with no match the index stays -1.
        if (parentIndex == -1)
        {
            String[] array = getResources().getStringArray(R.array.activity_000_classes);
            int index = -1;
            String thisClass = this.getClass().getName();
            String classPrefix = getPackageName() + ".";

            for (int i = 0, n = array.length; i < n; i++)
            {
                if (thisClass.equals(classPrefix + array[i]))
                {
                    index = i;
                    break;
                }
            }

            parentIndex = index;
        }

        setToolbarTitle(R.string.Html84622_activity_title);

        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);

        // The chrome client is attached whether or not geolocation is on, because it also answers
        // quota requests and denies prompts when geolocation is off.
        webView.setWebChromeClient(new ChromeClient());

        if (geolocationEnabled)
        {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);

        // Lets script open windows without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);

        // Allow session storage and local storage
        webView.getSettings().setDatabaseEnabled(true);
        // The database directory is built from the app's package name under the standard data
        // path.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        // Lollipop only
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Compatibility mode lets secure pages load some insecure subresources instead of
            // blocking all of them.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // Accept third-party cookies
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is only set above API level 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
        {
            // For Android Version 2.2 and above
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Add the zoom controls back
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Keeps pinch zoom but hides the on-screen zoom buttons.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);


        // Hand downloads to an external app, falling back to opening the URL
        webView.setDownloadListener(new DownloadListener()
        {
            // Offers the URL and MIME type to any app that can view them; if none can,
            // LinkOpener.openUrl gets the bare URL instead.
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength)
            {
                Intent i = new Intent(Intent.ACTION_VIEW);

                i.setDataAndType(Uri.parse(url), mimetype);

                try
                {
                    startActivity(i);
                }
                catch (android.content.ActivityNotFoundException e)
                {
                    LinkOpener.openUrl(webView.getContext(), url);
                }
            }
        });

        String startUrl = "";
        Intent intent = getIntent();

        // getStringExtra gives null when the extra is missing, which the check below treats like
        // an empty value.
        if (intent != null)
            startUrl = intent.getStringExtra("com.example.webapp.NAVIGATION_PAGE");

        if (startUrl != null && !startUrl.equals(""))
        {
            // Load a URL specified in an intent extra
            webView.loadUrl("file:///android_asset/Html84622" + startUrl);
        }
        else if (savedInstanceState != null)
        {
            // Restore a saved webView (backForwardList)
            webView.restoreState(savedInstanceState);
        }
        else
        {
            // Load the webView property of this activity by default
            webView.loadUrl(this.getString(R.string.Html84622_webview_content));
        }

        // Load an advertisement if required
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);

        // Ads go into the content slot of the layout set by setContentView.
        AdHelper.loadAd(this, contentAdLayout, com.dratelor.hasrinijufri.AdConfig.Position.CONTENT);
    }


    @Override
    protected void onStart()
    {
        super.onStart();
    }


    @Override
    protected void onStop()
    {
        super.onStop();
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    /**
     * The parent screen is reachable only under the material style.
     */
    @Override
    protected boolean isParentReachable()
    {
        return helper.usesStyle(this, "material");
    }


    @Override
    protected void setContentView()
    {
        setContentView(R.layout.webview_main);
    }



    /**
     * Expanding the refresh item's action view signals loading; it does nothing until the menu
     * exists, and onPageFinished collapses it.
     */
    protected final void updateRefreshItem()
    {
        if (refreshItem != null)
        {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.webview_options_menu, menu);

            refreshItem = menu.findItem(R.id.refresh);

            // The menu may be built after a page has already started loading, so the loading state
            // is replayed here.
            if (pageLoading) updateRefreshItem();

            return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result;

        switch (item.getItemId())
        {
            case R.id.refresh:
                // Reload is skipped if the WebView has not been created yet.
                if (webView != null) webView.reload();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Back steps through WebView history first; only when there is no history does the
                // activity handle the key.
                if (webView.canGoBack())
                {
                    webView.goBack();
                    result = true;
                }
                else
                {
                    result = super.onKeyDown(keyCode, event);
                }

                break;

            default:
                result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saves the back-forward list that onCreate restores when no start-page extra is given.
        webView.saveState(outState);
    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it. A missing method or a
     * failed call is ignored, and nothing happens while webView is null.
     */
    private void callWebViewMethod(String name)
    {
        if (webView != null)
        {
            try
            {
                java.lang.reflect.Method method =
                        WebView.class.getMethod(name);

                /* Call the method */
                method.invoke(webView);
            }
            catch (NoSuchMethodException exception)
            {
            }
            catch (IllegalAccessException exception)
            {
            }
            catch (java.lang.reflect.InvocationTargetException exception)
            {
            }
        }
    }

    @Override
    protected void onPause()
    {
        // The base class pauses first, then the WebView, then cookie syncing.
        super.onPause();

        // Pause the WebView
        callWebViewMethod("onPause");

        // Stop syncing cookies while paused
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onResume()
    {
        // The base class resumes first, then the WebView and cookie syncing.
        super.onResume();

        // Resume the WebView
        callWebViewMethod("onResume");

        // Resume syncing cookies
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // If no geolocation callback is pending, this case falls through to the default and
            // the base class handles the result.
            case 1:
            {
                // Only handled here if a geolocation callback is pending
                if (pendingGeoCallback != null && pendingGeoOrigin != null)
                {
                    boolean granted = true;

                    // An empty result array means the request was cancelled, so it counts as
                    // denied.
                    if (grantResults.length > 0)
                    {
                        for (int result : grantResults)
                        {
                            // Any single denial denies the whole request; for example, fine
                            // granted and coarse denied gives false.
                            if (result != PackageManager.PERMISSION_GRANTED)
                            {
                                granted = false;
                                break;
                            }
                        }
                    }
                    else
                    {
                        // If request is cancelled, the result arrays are empty.
                        granted = false;
                    }

                    pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);

                    // Cleared so a later permission result cannot answer the same request again.
                    pendingGeoCallback = null;
                    pendingGeoOrigin = null;

                    // This break is reached only when the pending request was answered, so the
                    // base class is skipped.
                    break;
                }
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
