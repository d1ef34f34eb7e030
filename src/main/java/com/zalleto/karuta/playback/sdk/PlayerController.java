package com.zalleto.karuta.playback.sdk;

import javax.crypto.Cipher;

/**
 * Player contract: preparing a track, pause, resume, seek, volume, position queries, and adding
 * and removing listeners.
 */
public interface PlayerController {
    void addListener(PlaybackCallback2 playbackCallback);

    long getBufferedPosition();

    PlaybackStatus getPlaybackStatus();

    long getCurrentPosition2();

    long getDuration();

    TrackSource getMediaSource();

    PlayerState getState();

    void pause();

    void prepare2(TrackSource track2, boolean z, String str, String str2, Cipher cipher);

    void release();

    void removeListener(PlaybackCallback2 playbackCallback);

    void resume();

    void seekTo(long j);

    void setVolume(float f);
}
