/*
 * A data-free PlayerDetailEvent, reached only through its shared INSTANCE.
 */
package com.zalleto.karuta.playback.sdk;

public final class SingletonC extends PlayerDetailEvent {
    public static final SingletonC INSTANCE = new SingletonC();
}
