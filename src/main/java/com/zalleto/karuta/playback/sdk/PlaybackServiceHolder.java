/*
 * Wraps one PlaybackService reference, fixed at construction, as a Restorable.
 */
package com.zalleto.karuta.playback.sdk;

import com.zalleto.karuta.player.service.PlaybackService;

public final class PlaybackServiceHolder implements Restorable {
    public final PlaybackService service;

    public PlaybackServiceHolder(PlaybackService service) {
        this.service = service;
    }
}
