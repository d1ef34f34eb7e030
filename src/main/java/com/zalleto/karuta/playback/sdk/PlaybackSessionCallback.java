/*
 * Receives MediaSessionCompat transport callbacks and turns each one into a single runCommand call
 * on the controller. Each call passes a command string plus new main and fallback action objects
 * built around that controller. Six callbacks are overridden: pause, play, seek, next, previous
 * and stop; any other callback keeps the MediaSessionCompat.Callback default. Every callback
 * creates fresh action objects, so commands share nothing except the controller.
 */
package com.zalleto.karuta.playback.sdk;

import android.support.v4.media.session.MediaSessionCompat;

/**
 * Every command is handed to controller.scope (runCommand, a ConditionalRunner), with a command string, a
 * main action and a fallback action.
 */
public final class PlaybackSessionCallback extends MediaSessionCompat.Callback {
    /**
     * Set once in the constructor. Every callback reads it and passes it into the actions it
     * builds, so those actions work on the same controller that runs them.
     */
    public final PlaybackSessionController controller;

    public PlaybackSessionCallback(PlaybackSessionController playbackSessionController) {
        this.controller = playbackSessionController;
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onPause() {
        PlaybackSessionController playbackSessionController = this.controller;
        PausePlaybackAction2 pausePlaybackAction2 = new PausePlaybackAction2(playbackSessionController);
        FallbackAction fallbackAction = new FallbackAction();
        // Pause uses FallbackAction (nothing) as its fallback, like seek, next and previous. Only
        // play has a different one.
        playbackSessionController.runCommand("com.zalleto.karuta.player.command.ACTION_PAUSE", pausePlaybackAction2, fallbackAction);
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onPlay() {
        PlaybackSessionController playbackSessionController = this.controller;
        // Play's main action is ResumePlayerCoroutine, and its fallback PlaybackStateUpdater is
        // built on the same controller.
        playbackSessionController.runCommand("com.zalleto.karuta.player.command.ACTION_PLAY", new ResumePlayerCoroutine(playbackSessionController), new PlaybackStateUpdater(playbackSessionController));
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onSeekTo(long position) {
        PlaybackSessionController playbackSessionController = this.controller;
        SeekToPositionAction seekToPositionAction = new SeekToPositionAction(playbackSessionController, position);
        FallbackAction fallbackAction = new FallbackAction();
        playbackSessionController.runCommand("com.zalleto.karuta.player.command.ACTION_SEEK_TO", seekToPositionAction, fallbackAction);
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onSkipToNext() {
        PlaybackSessionController playbackSessionController = this.controller;
        PlayerNextAction2 playerNextAction2 = new PlayerNextAction2(playbackSessionController);
        FallbackAction fallbackAction = new FallbackAction();
        playbackSessionController.runCommand("com.zalleto.karuta.player.command.ACTION_NEXT", playerNextAction2, fallbackAction);
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onSkipToPrevious() {
        PlaybackSessionController playbackSessionController = this.controller;
        ReleasePlayerCoroutine releasePlayerCoroutine = new ReleasePlayerCoroutine(playbackSessionController);
        FallbackAction fallbackAction = new FallbackAction();
        playbackSessionController.runCommand("com.zalleto.karuta.player.command.ACTION_PREV", releasePlayerCoroutine, fallbackAction);
    }

    @Override // android.support.v4.media.session.MediaSessionCompat.Callback
    public final void onStop() {
        // Stop sends the same ACTION_PAUSE command string as onPause, so runCommand receives an
        // identical string for both. Only the main action differs, PausePlayerAction here against
        // PausePlaybackAction2 there, and the fallback is again FallbackAction.
        PlaybackSessionController playbackSessionController = this.controller;
        PausePlayerAction pausePlayerAction = new PausePlayerAction(playbackSessionController);
        FallbackAction fallbackAction = new FallbackAction();
        playbackSessionController.runCommand("com.zalleto.karuta.player.command.ACTION_PAUSE", pausePlayerAction, fallbackAction);
    }
}
