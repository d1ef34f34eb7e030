/*
 * Checked exception that carries only a message, passed straight to Exception.
 */
package com.zalleto.karuta.playback.sdk;

public final class PlaybackException2 extends Exception {
    public PlaybackException2(String message) {
        super(message);
    }
}
