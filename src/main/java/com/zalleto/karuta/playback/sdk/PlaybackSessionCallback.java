package com.zalleto.karuta.playback.sdk;

import android.support.v4.media.session.MediaSessionCompat;

import kotlinx.coroutines.BuildersKt;

/**
 * Every command is handed to controller.scope inside a ConditionalRunner, with a command string, a
 * main action and a fallback action.
 */
public final class PlaybackSessionCallback extends MediaSessionCompat.Callback {
    public final PlaybackSessionController controller;

    public PlaybackSessionCallback(PlaybackSessionController playbackSessionController) {
        this.controller = playbackSessionController;
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onPause() {
        // The pause action is created before the null check on the controller, but it is not run
        // until the runner starts.
        PlaybackSessionController playbackSessionController = this.controller;
        PausePlaybackAction2 pausePlaybackAction2 = new PausePlaybackAction2(playbackSessionController, null);
        playbackSessionController.getClass();
        FallbackAction fallbackAction = new FallbackAction(1, null);
        // Pause uses FallbackAction(1, null) as its fallback, like seek, next and previous. Only
        // play has a different one.
        BuildersKt.d(playbackSessionController.scope, null, null, new ConditionalRunner(playbackSessionController, "com.zalleto.karuta.player.command.ACTION_PAUSE", pausePlaybackAction2, fallbackAction, null), 3);
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onPlay() {
        PlaybackSessionController playbackSessionController = this.controller;
        BuildersKt.d(playbackSessionController.scope, null, null, new ConditionalRunner(playbackSessionController, "com.zalleto.karuta.player.command.ACTION_PLAY", new ResumePlayerCoroutine(playbackSessionController, null), new PlaybackStateUpdater(playbackSessionController, null), null), 3);
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onSeekTo(long position) {
        PlaybackSessionController playbackSessionController = this.controller;
        SeekToPositionAction seekToPositionAction = new SeekToPositionAction(playbackSessionController, position, null);
        playbackSessionController.getClass();
        FallbackAction fallbackAction = new FallbackAction(1, null);
        BuildersKt.d(playbackSessionController.scope, null, null, new ConditionalRunner(playbackSessionController, "com.zalleto.karuta.player.command.ACTION_SEEK_TO", seekToPositionAction, fallbackAction, null), 3);
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onSkipToNext() {
        PlaybackSessionController playbackSessionController = this.controller;
        PlayerNextAction2 playerNextAction2 = new PlayerNextAction2(playbackSessionController, null);
        playbackSessionController.getClass();
        FallbackAction fallbackAction = new FallbackAction(1, null);
        BuildersKt.d(playbackSessionController.scope, null, null, new ConditionalRunner(playbackSessionController, "com.zalleto.karuta.player.command.ACTION_NEXT", playerNextAction2, fallbackAction, null), 3);
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onSkipToPrevious() {
        PlaybackSessionController playbackSessionController = this.controller;
        ReleasePlayerCoroutine releasePlayerCoroutine = new ReleasePlayerCoroutine(playbackSessionController, null);
        playbackSessionController.getClass();
        FallbackAction fallbackAction = new FallbackAction(1, null);
        BuildersKt.d(playbackSessionController.scope, null, null, new ConditionalRunner(playbackSessionController, "com.zalleto.karuta.player.command.ACTION_PREV", releasePlayerCoroutine, fallbackAction, null), 3);
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onStop() {
        PlaybackSessionController playbackSessionController = this.controller;
        PausePlayerAction pausePlayerAction = new PausePlayerAction(playbackSessionController, null);
        playbackSessionController.getClass();
        FallbackAction fallbackAction = new FallbackAction(1, null);
        BuildersKt.d(playbackSessionController.scope, null, null, new ConditionalRunner(playbackSessionController, "com.zalleto.karuta.player.command.ACTION_PAUSE", pausePlayerAction, fallbackAction, null), 3);
    }
}
