package com.dratelor.hasrinijufri;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Html84622Test
{
    @Test
    public void opensWithTitleAndPage()
    {
        Html84622 activity = Robolectric.buildActivity(Html84622.class).setup().get();
        WebView webView = activity.findViewById(R.id.webView1);

        assertEquals(activity.getString(R.string.Html84622_activity_title), activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.Html84622_webview_content), shadowOf(webView).getLastLoadedUrl());
    }
}
