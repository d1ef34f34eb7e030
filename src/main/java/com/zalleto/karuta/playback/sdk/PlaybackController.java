/*
 * Abstract player control surface: callers drive transport and seeking, set the repeat mode and a
 * playlist filter, read position, duration, buffering, queue and errors, and register
 * PlaybackListener objects that receive change callbacks.
 */
package com.zalleto.karuta.playback.sdk;

public interface PlaybackController {
    void setOptions(RepeatMode repeatMode);
    PlaybackStatus getProgress();
    void next();
    PlayerState getQueue();
    void setFilter(Playlist playlist);

    void removeListener(PlaybackListener listener);

    TrackSource getCurrentMedia();

    PlaybackException3 getPlayerError();

    long getPosition();
    boolean isPlaying();

    long getBufferedPosition();
    void stop();

    void play();

    void pause();

    long getDuration();

    void prepare();

    void seekTo(long positionMs);
    void resume();

    boolean isPlayingAd();

    void addListener(PlaybackListener listener);
}
