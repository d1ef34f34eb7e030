package com.lanretix.pass.launcher.activity;

import android.view.View;

/**
 * Keeps no state, so one instance can be shared by several views.
 */
public final class PlayerClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Only reads the player's static value; the click has no other effect.
        int index = VideoPlayerActivity.layoutIndex;
    }
}
