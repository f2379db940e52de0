/*
 * Stand-in for the ad network's interstitial, which is not rebuilt here. It shows no ad: it says
 * whether one is available, and close() and fail() report what the network would report.
 */
package com.dratelor.hasrinijufri;

import android.app.Activity;

public class PlaceholderInterstitial extends InterstitialHelperBase
{
    private final int audioState;
    private final boolean available;

    public PlaceholderInterstitial(int audioState, boolean available)
    {
        this.audioState = audioState;
        this.available = available;
    }

    @Override
    protected int getAudioState()
    {
        return audioState;
    }

    @Override
    protected boolean canShowFor(Activity activity)
    {
        return available;
    }

    @Override
    protected boolean isReady()
    {
        return available;
    }

    @Override
    protected boolean isAvailable()
    {
        return available;
    }

    @Override
    protected void release()
    {
    }

    public void close()
    {
        onClosed();
    }

    public void fail()
    {
        onFailed();
    }
}
