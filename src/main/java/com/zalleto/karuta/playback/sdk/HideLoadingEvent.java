/*
 * Stateless PlayerDetailEvent exposed as one shared INSTANCE, carrying no data.
 */
package com.zalleto.karuta.playback.sdk;

public final class HideLoadingEvent extends PlayerDetailEvent {
    public static final HideLoadingEvent INSTANCE = new HideLoadingEvent();
}
