package com.zalleto.karuta.playback.sdk;

public abstract class HashUtils {
    /**
     * The fixed 31 goes along with seed and value, so changing it changes every value built here.
     */
    public static int combineHash(String value, int seed) {
        return (seed + value.hashCode()) * 31;
    }
}
