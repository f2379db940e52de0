/*
 * Static entry points for ads. loadAd appends a banner view to the given layout, and
 * onInterstitialDone clears InterstitialHelperBase's shared audio-pending flag.
 */
package com.dratelor.hasrinijufri;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdHelper
{
    /**
     * Puts the ad network's banner into the layout.
     */
    public static void loadAd(Activity activity, LinearLayout layout, AdConfig.Position position)
    {
        // Each call appends another view rather than replacing one, so a layout loaded twice holds
        // two banners.
        layout.addView(new PlaceholderBanner(activity));
    }

    /**
     * An interstitial is over, so paused audio is no longer waited for.
     */
    public static void onInterstitialDone()
    {
        InterstitialHelperBase.audioPending = false;
    }
}
