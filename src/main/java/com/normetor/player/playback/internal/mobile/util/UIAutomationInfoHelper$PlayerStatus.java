package com.normetor.player.playback.internal.mobile.util;

/**
 * getValue returns the lowercase form; for example, READY gives "ready".
 */
public enum UIAutomationInfoHelper$PlayerStatus {
    INITIAL("initial"),
    READY("ready");
    
    private final String value;

    UIAutomationInfoHelper$PlayerStatus(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
