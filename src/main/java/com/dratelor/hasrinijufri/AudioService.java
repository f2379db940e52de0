/*
 * Three playback states. Broadcasts carry a state as its enum name, such as "Paused".
 */
package com.dratelor.hasrinijufri;

/**
 * Holds the audio service's playback states. No audio player is part of this program.
 */
public class AudioService
{
    public enum PlaybackState
    {
        Playing, Paused, Stopped
    }
}
