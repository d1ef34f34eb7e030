package com.normetor.player.playback.internal.mobile.service;

/**
 * Same names as ViewControlStateType but a distinct type. Converting between them needs explicit
 * mapping.
 */
public enum ControlState {
    INIT,
    NORMAL,
    SEEK_MODE,
    ERROR
}
