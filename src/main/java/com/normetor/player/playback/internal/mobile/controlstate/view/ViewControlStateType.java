package com.normetor.player.playback.internal.mobile.controlstate.view;

/**
 * Same names as ControlState but a distinct type. Converting between them needs explicit mapping.
 */
public enum ViewControlStateType {
    INIT,
    NORMAL,
    SEEK_MODE,
    ERROR
}
