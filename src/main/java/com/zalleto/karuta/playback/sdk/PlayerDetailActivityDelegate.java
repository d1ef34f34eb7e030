/*
 * Wraps a PlayerDetailActivity so it can be passed where a PlaybackMarker is expected, holding
 * only that reference.
 */
package com.zalleto.karuta.playback.sdk;

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity;

public final class PlayerDetailActivityDelegate implements PlaybackMarker {
    public final PlayerDetailActivity activity;

    public PlayerDetailActivityDelegate(PlayerDetailActivity playerDetailActivity) {
        this.activity = playerDetailActivity;
    }
}
