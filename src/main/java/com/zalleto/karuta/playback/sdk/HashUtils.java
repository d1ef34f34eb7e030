package com.zalleto.karuta.playback.sdk;

public abstract class HashUtils {
    /**
     * The fixed 31 goes along with i and str, so changing it changes every value built here.
     */
    public static int combineHash(String str, int i) {
        return (i + str.hashCode()) * 31;
    }
}
