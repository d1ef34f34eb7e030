package com.zalleto.karuta.playback.sdk;

public abstract class PlaybackManagerProvider {
    /**
     * Each call reads TrackSource.defaultTrack (built once, then shared).
     */
    public static TrackSource getInstance() {
        return TrackSource.getDefaultTrack();
    }
}
