/*
 * Integer codes for when a queued action runs: before the ad shows, after it shows, after it
 * closes, or after it closes or fails.
 */
package com.dratelor.hasrinijufri;

/**
 * When InterstitialHelperBase runs its action, as getAudioState returns it.
 */
public class AdState
{
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int AFTER_CLOSE = 2;
    public static final int AFTER_CLOSE_OR_FAILURE = 3;
}
