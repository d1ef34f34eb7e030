/*
 * TimerTask whose run calls refreshOnResume on the owning PlaybackUIManager, so that refresh runs
 * on the scheduling Timer's background thread.
 */
package com.zalleto.karuta.playback.sdk;

import java.util.TimerTask;

public final class UpdateTimerTask extends TimerTask {
    public final PlaybackUIManager owner;

    public UpdateTimerTask(PlaybackUIManager playbackUIManager) {
        this.owner = playbackUIManager;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        this.owner.refreshOnResume();
    }
}
