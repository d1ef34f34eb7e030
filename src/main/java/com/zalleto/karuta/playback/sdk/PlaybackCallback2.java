package com.zalleto.karuta.playback.sdk;

import com.google.android.exoplayer2.Player;

/**
 * Listener of one engine (PlayerController): the engine's events, its playing flag and its
 * errors. The queue player it belongs to is player.
 */
public interface PlaybackCallback2 {
    KarutaMediaPlayer getPlayer();

    void handlePlaybackEvents(PlayerController playback, Player.Events events);

    void handleIsPlayingChanged(boolean isPlaying);

    void handlePlayerError(Exception error);
}
