/*
 * Maps Environment ordinals to switch case numbers: Production 1, Staging 2, Testing 3, and 0 for
 * any other constant.
 */
package com.zalleto.karuta.playback.sdk;

public abstract class EnvironmentSwitchMap2 {
    public static final int[] $SwitchMap$com$zalleto$karuta$playback$sdk$Environment;

    static {
        int[] map = new int[Environment.values().length];
        // A NoSuchFieldError for a missing constant is swallowed, so that entry stays 0 and class
        // initialisation still succeeds.
        try {
            map[Environment.Production.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Environment.Staging.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Environment.Testing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$zalleto$karuta$playback$sdk$Environment = map;
    }
}
