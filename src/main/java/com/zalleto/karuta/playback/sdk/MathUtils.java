/*
 * Clamps an int into [min, max]; clamp(12, 0, 10) gives 10.
 */
package com.zalleto.karuta.playback.sdk;

public abstract class MathUtils {
    public static int clamp(int value, int min, int max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
