package com.normetor.player.playback.internal.common.util;

/**
 * Finer than PlaybackUtil$State, since it adds BUFFERING and END to PLAY and PAUSE.
 */
public enum PlaybackUtil$DetailState {
    PLAY,
    PAUSE,
    BUFFERING,
    END
}
