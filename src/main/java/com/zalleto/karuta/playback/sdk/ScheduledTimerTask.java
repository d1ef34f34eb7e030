/*
 * Timer task that, each time it fires, launches a PlaylistAdvanceChecker coroutine in the
 * KarutaMediaPlayer's scope on the main dispatcher, so the check runs on the main thread rather
 * than the timer thread.
 */
package com.zalleto.karuta.playback.sdk;

import java.util.TimerTask;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class ScheduledTimerTask extends TimerTask {
    public final KarutaMediaPlayer scope;

    public ScheduledTimerTask(KarutaMediaPlayer scope) {
        super();
        this.scope = scope;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public final void run() {
        BuildersKt.launch(this.scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new PlaylistAdvanceChecker(this.scope));
    }
}
