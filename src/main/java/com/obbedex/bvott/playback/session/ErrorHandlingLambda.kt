/*
 * Brings a SessionPlayback back to a resting state after a failure: it resets or stops the player
 * according to the error type and the reset flags, then emits the error and finally Idle.
 */
package com.obbedex.bvott.playback.session

import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.core.media.MediaParam
import com.obbedex.bvott.playback.core.media.MediaSource

/**
 * 负责在捕获到异常时执行清理与状态重置，并发出错误与 [PlaybackState.Idle] 状态。
 */
internal class ErrorHandlingLambda(
	private val playback: SessionPlayback<MediaParam, MediaSource, SessionSource, Any>,
	private val error: Throwable
) {
	suspend operator fun invoke() {
		// Non-PlaybackException errors still get cleanup and the Idle state; only a
		// PlaybackException is emitted on the error flow.
		val playbackError = error as? PlaybackException
		// Connectivity errors always reset the player and leave resetPending and playerReset
		// untouched.
		if (playbackError is PlaybackException.ConnectivityError) {
			playback.resetPlayer()
		} else if (playback.resetPending) {
			// A pending reset that was already done (playerReset true) is not repeated, and both
			// flags are then cleared.
			if (!playback.playerReset) playback.resetPlayer()
			playback.playerReset = false
			playback.resetPending = false
		} else if (playback.playbackState.value != PlaybackState.Idle) {
			playback.stopPlayback()
		}
		if (playbackError != null) playback.errorFlow.emit(playbackError)
		playback.playbackState.emit(PlaybackState.Idle)
	}

}
