/*
 * Memberless class exposing one eagerly created shared instance.
 */
package com.zalleto.karuta.playback.sdk;

public final class SharedInstanceHolder {
    public static final SharedInstanceHolder instance = new SharedInstanceHolder();
}
