/*
 * Switch map for PlayerState: the slot at ordinal 0 is case 1, and every other ordinal reads 0.
 */
package com.zalleto.karuta.playback.sdk;

public abstract class PlaybackStateSwitchMap {
    public static final int[] $SwitchMap$com$zalleto$karuta$playback$sdk$PlayerState;

    static {
        int[] map = new int[PlayerState.values().length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$zalleto$karuta$playback$sdk$PlayerState = map;
    }
}
