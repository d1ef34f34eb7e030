/*
 * A PlayerDetailEvent with no data, used through its single INSTANCE.
 */
package com.zalleto.karuta.playback.sdk;

public final class SingletonB extends PlayerDetailEvent {
    public static final SingletonB INSTANCE = new SingletonB();
}
