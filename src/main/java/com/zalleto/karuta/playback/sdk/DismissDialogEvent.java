/*
 * Stateless PlayerDetailEvent exposed as one shared INSTANCE, carrying no data.
 */
package com.zalleto.karuta.playback.sdk;

public final class DismissDialogEvent extends PlayerDetailEvent {
    public static final DismissDialogEvent INSTANCE = new DismissDialogEvent();
}
