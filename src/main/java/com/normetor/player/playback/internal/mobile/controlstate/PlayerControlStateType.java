package com.normetor.player.playback.internal.mobile.controlstate;

/**
 * Two control stages. Reordering them changes their ordinal() values.
 */
public enum PlayerControlStateType {
    INIT,
    READY
}
