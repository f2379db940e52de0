/*
 * Checks InterstitialHelperBase's timing rules through PlaceholderInterstitial. Its constructor
 * fixes the AdState code and whether an ad is available, and its close and fail trigger the base's
 * callbacks. runs counts how often the action given to showInterstitial fires, and it starts at 0
 * in each test because JUnit makes a new instance per test method. The static audioPending and
 * currentAudio fields are set directly before each step, because they outlive a single test.
 */
package com.dratelor.hasrinijufri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest
{
    private int runs;
    private final Runnable action = () -> runs++;

    @Test
    public void withNoAdTheActionRunsAtOnce()
    {
        // Set first, to show that a show with no ad clears it.
        InterstitialHelperBase.audioPending = true;

        // false means no ad was shown, yet the action still runs, once and at once.
        assertFalse(new PlaceholderInterstitial(AdState.AFTER_CLOSE, false).showInterstitial(action));
        assertEquals(1, runs);
        assertFalse(InterstitialHelperBase.audioPending);
    }

    @Test
    public void actionRunsBeforeOrAfterShowOnce()
    {
        for (int state : new int[] {AdState.BEFORE_SHOW, AdState.AFTER_SHOW})
        {
            // Reset for each state, because the loop shares one counter.
            runs = 0;
            PlaceholderInterstitial ad = new PlaceholderInterstitial(state, true);
            assertTrue(ad.showInterstitial(action));
            assertEquals(1, runs);
            // Closing afterwards must not run the action a second time.
            ad.close();
            assertEquals(1, runs);
        }
    }

    @Test
    public void afterCloseWaitsForTheCloseAndNotAFailure()
    {
        PlaceholderInterstitial ad = new PlaceholderInterstitial(AdState.AFTER_CLOSE, true);
        assertTrue(ad.showInterstitial(action));
        assertEquals(0, runs);
        // For AFTER_CLOSE a failure does not release the action. Only a close does, and a second
        // close does not repeat it.
        ad.fail();
        assertEquals(0, runs);
        ad.close();
        ad.close();
        assertEquals(1, runs);
    }

    @Test
    public void afterCloseOrFailureRunsOnAFailure()
    {
        PlaceholderInterstitial ad = new PlaceholderInterstitial(AdState.AFTER_CLOSE_OR_FAILURE, true);
        ad.showInterstitial(action);
        assertEquals(0, runs);
        // Here the failure releases the action, and the later close leaves the count at 1.
        ad.fail();
        ad.close();
        assertEquals(1, runs);
    }

    /**
     * The broadcast's action and both extras are the code's own hidden strings, which stand as
     * empty strings and so name one key: the paused state takes it, and the item read back is none.
     */
    @Test
    public void pausedBroadcastRecordsOnlyWhileAudioIsPending()
    {
        AudioItem earlier = new AudioItem();
        Intent paused = new Intent("").putExtra("", AudioService.PlaybackState.Paused.name());
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Seeded with a known item, so assertSame can detect a replacement.
        InterstitialHelperBase.currentAudio = earlier;

        InterstitialHelperBase.audioPending = false;
        // With nothing pending, even a paused broadcast leaves currentAudio alone. The null
        // context shows these broadcasts need none.
        receiver.onReceive(null, paused);
        assertSame(earlier, InterstitialHelperBase.currentAudio);

        InterstitialHelperBase.audioPending = true;
        // A Playing state changes nothing, even while audio is pending.
        receiver.onReceive(null, new Intent("").putExtra("", AudioService.PlaybackState.Playing.name()));
        assertSame(earlier, InterstitialHelperBase.currentAudio);
        // Paused while pending replaces currentAudio and clears the flag, so a later paused
        // broadcast would change nothing.
        receiver.onReceive(null, paused);
        assertNull(InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.audioPending);
    }
}
