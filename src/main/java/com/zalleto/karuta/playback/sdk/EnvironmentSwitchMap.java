/*
 * Maps each Environment ordinal to a switch case number: Production 1, Staging 2, Testing 3. Any
 * unmapped ordinal reads 0.
 */
package com.zalleto.karuta.playback.sdk;

public abstract class EnvironmentSwitchMap {
    public static final int[] $SwitchMap$com$zalleto$karuta$playback$sdk$Environment;

    static {
        int[] map = new int[Environment.values().length];
        // Each entry is guarded on its own, so a constant missing at run time leaves only its own
        // slot at 0.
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
