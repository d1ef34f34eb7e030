/*
 * Stateless PlayerDetailEvent whose one shared INSTANCE is created eagerly.
 */
package com.zalleto.karuta.playback.sdk;

public final class SingletonD extends PlayerDetailEvent {
    public static final SingletonD INSTANCE = new SingletonD();
}
