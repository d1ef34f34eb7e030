/*
 * Folds a string's hash into a seed as seed*31 + hash, with null adding 0.
 */
package com.normetor.player.playback.cast.player.data;

public abstract class ElementHasher {

    public static int combineHash(String value, int seed) {
        return seed * 31 + (value == null ? 0 : value.hashCode());
    }
}
