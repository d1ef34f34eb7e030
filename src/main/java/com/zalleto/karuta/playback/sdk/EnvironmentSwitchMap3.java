/*
 * Builds an array once at class load, indexed by Environment ordinal, that gives Production 1,
 * Staging 2 and Testing 3; any other constant stays 0.
 */
package com.zalleto.karuta.playback.sdk;

// Maps Environment constants to switch case indices
public abstract class EnvironmentSwitchMap3 {
    public static final int[] $SwitchMap$com$zalleto$karuta$playback$sdk$Environment;

    static {
        int[] map = new int[Environment.values().length];
        // Each entry has its own try, so a constant missing from Environment leaves its slot at 0
        // without stopping the others.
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
