package com.zalleto.karuta.playback.sdk;

public abstract class PlaybackManagerProvider {
    /**
     * Each call reads TrackSource.defaultTrack and casts it to TrackSource.
     */
    public static TrackSource getInstance() {
        return (TrackSource) TrackSource.defaultTrack.getValue();
    }
}
