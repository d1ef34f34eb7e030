package com.zalleto.karuta.playback.sdk;

public abstract class PlaybackManagerProvider {
    /**
     * Each call reads Track2.defaultTrack and casts it to Track2.
     */
    public static Track2 getInstance() {
        return (Track2) Track2.defaultTrack.getValue();
    }
}
