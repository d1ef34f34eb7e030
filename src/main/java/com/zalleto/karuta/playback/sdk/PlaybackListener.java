/*
 * Callbacks a player sends to registered observers: start and stop, metadata and
 * PlaybackStateCompat changes, queue changes, per-track position and playing updates, and ad
 * state.
 */
package com.zalleto.karuta.playback.sdk;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * Player callbacks. Errors arrive either with the affected TrackSource or, through onPlayerError,
 * without one.
 */
public interface PlaybackListener {
    void onStart();
    void onMetadataChanged(MediaMetadataCompat metadata);

    void onStop();

    void onPlaybackStateChanged(PlaybackStateCompat playbackState);

    void onQueueChanged(PlayerState state);

    /**
     * Reports the track, its position and whether playback proceeds once ready.
     */
    void onPositionChanged(TrackSource item, long position, boolean playWhenReady);

    void onError(TrackSource mediaItem, PlaybackException3 error);

    void onPlayerError(PlaybackException3 error);

    void onAdStateChanged(PlaybackStatus progress);

    void onPlayingChanged(TrackSource item, boolean playing);
}
