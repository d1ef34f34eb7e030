/*
 * Maps Lifecycle.Event ordinals to switch cases: ON_DESTROY is case 1, and every other event reads
 * 0.
 */
package com.zalleto.karuta.playback.sdk;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleDestroySwitchMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event;

    static {
        int[] map = new int[Lifecycle.Event.values().length];
        try {
            map[Lifecycle.Event.ON_DESTROY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$androidx$lifecycle$Lifecycle$Event = map;
    }
}
