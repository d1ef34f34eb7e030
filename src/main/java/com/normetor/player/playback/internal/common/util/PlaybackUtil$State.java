package com.normetor.player.playback.internal.common.util;

/**
 * Coarse two-value state. PlaybackUtil$DetailState adds BUFFERING and END.
 */
public enum PlaybackUtil$State {
    PLAY,
    PAUSE
}
