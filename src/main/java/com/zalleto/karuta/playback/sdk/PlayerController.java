/*
 * Contract for a media player: prepare a track from a URL with a cache path and a Cipher, control
 * playback, read positions and state, and add or remove callbacks.
 */
package com.zalleto.karuta.playback.sdk;

import javax.crypto.Cipher;

public interface PlayerController {
    void addListener(PlaybackCallback2 playbackCallback);

    long getBufferedPosition();

    PlaybackStatus getPlaybackStatus();

    long getCurrentPosition2();

    long getDuration();

    TrackSource getMediaSource();

    PlayerState getState();

    void pause();

    void prepare2(TrackSource track, boolean autoPlay, String url, String cacheFilePath, Cipher cipher);

    void release();

    void removeListener(PlaybackCallback2 playbackCallback);

    void resume();

    void seekTo(long position);

    void setVolume(float volume);
}
