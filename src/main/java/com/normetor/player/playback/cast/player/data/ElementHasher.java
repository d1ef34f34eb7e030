package com.normetor.player.playback.cast.player.data;

public abstract class ElementHasher {

    public static int combineHash(String value, int seed) {
        return androidx.compose.animation.a_2.d(seed, 31, value);
    }
}
