package com.dratelor.hasrinijufri;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs an action around an interstitial ad. getAudioState picks when the action runs: BEFORE_SHOW,
 * AFTER_SHOW, AFTER_CLOSE or AFTER_CLOSE_OR_FAILURE.
 */
public abstract class InterstitialHelperBase
{
    protected abstract int getAudioState();
    protected abstract boolean canShowFor(Activity activity);
    protected abstract boolean isReady();
    protected abstract boolean isAvailable();
    protected abstract void release();

    boolean ready = true;

    private Runnable pendingAction; // The action to run around an interstitial ad
    static Context appContext;
    static AudioItem currentAudio;
    static boolean audioPending;
    static AudioServiceReceiver audioReceiver;


    protected void onHidden()
    {
    }

    protected final void onClosed()
    {
        if (getAudioState() == AdState.AFTER_CLOSE || getAudioState() == AdState.AFTER_CLOSE_OR_FAILURE) runPendingAction();
        AdHelper.onInterstitialDone();
    }

    /**
     * The action is cleared after it runs, so it runs at most once per showInterstitial call.
     * Later calls to onClosed or onFailed then do nothing.
     */
    private void runPendingAction()
    {
        if (pendingAction != null)
        {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * Under AFTER_CLOSE, a failed ad leaves the action pending. Only AFTER_CLOSE_OR_FAILURE runs
     * it here.
     */
    protected final void onFailed()
    {
        if (getAudioState() == AdState.AFTER_CLOSE_OR_FAILURE) runPendingAction();
        AdHelper.onInterstitialDone();
    }

    /**
     * Shows an interstitial if one is available, running the action before or after it depending on the ad state.
     *
     * @param action The action to run around the ad (or right away, if no ad is shown)
     * @return a boolean value indicating whether an interstitial will be shown
     */
    public final boolean showInterstitial(Runnable action)
    {
        // Replaces any action still pending from an earlier call.
        pendingAction = action;

        // Run the action before the ad if so configured
        if (getAudioState() == AdState.BEFORE_SHOW)
        {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }

        // If BEFORE_SHOW already ran the action, the second runPendingAction below finds nothing
        // to run.
        boolean showInterstitial = isAvailable();

        // Run the action now if no ad is shown or if it need not wait for the ad
        if (!showInterstitial || getAudioState() == AdState.AFTER_SHOW)
        {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }

        return showInterstitial;
    }



    /**
     * A broadcast receiver that records the paused audio item from audio service broadcasts.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String avAction = "";
            String avExtra = "";
            String avPauseExtra = "";

            String action = intent == null ? null : intent.getAction();

            if (avAction.equals(action))
            {
                String eventString = intent.getStringExtra(avExtra);
                // valueOf throws if the extra is missing or is not a PlaybackState name.
                AudioService.PlaybackState eventType = AudioService.PlaybackState.valueOf(eventString);

                switch (eventType)
                {
                    case Paused:
                        // Only the first Paused event after audioPending is set records the item.
                        if (audioPending)
                        {
                            currentAudio = intent.getParcelableExtra(avPauseExtra);
                            audioPending = false;
                        }

                        break;

                    default:
                        break;
                }
            }
        }
    }
}
