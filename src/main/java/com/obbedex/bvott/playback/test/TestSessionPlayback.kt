/*
 * Stands in for a session playback in tests, with no real player behind it. Starting and stopping
 * only emit playback states on the state flow, from coroutines the playback launches. Duration and
 * position are fixed at zero, and settings and the playback job are null. UI actions are ignored,
 * release returns an empty launched job, and internal stop defers to the base class.
 */
package com.obbedex.bvott.playback.test

import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.core.setting.SettingManager
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.session.SessionPlayback
import com.obbedex.bvott.playback.session.SessionSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TestSessionPlayback : SessionPlayback<BVOTTMediaParam, MediaSource, SessionSource, PlaybackException>(), BVOTTUiActionListener {

	/**
	 * The End state is emitted in a launched coroutine, so it may arrive after stopPlayer returns.
	 */
	override fun stopPlayer() {
		launch {
			playbackStateFlow.emit(PlaybackState.End)
		}
	}

	override val duration: Long
		get() = 0

	override val settingManager: SettingManager?
		get() = null

	override fun onUiAction(action: BVOTTUiActionListener.UiAction) {

	}

	override val position: Long
		get() = 0

	override suspend fun internalStop() {
		sessionJob?.invokeOnCompletion { }
		super.internalStop()
	}

	override fun release(): Job {
		return launch { }
	}

	override val playbackJob: Job?
		get() = null

	override suspend fun startPlayer(
		mediaParam: BVOTTMediaParam,
		sessionSource: SessionSource,
		mediaSource: MediaSource,
		shouldPlay: Boolean
	) {
		// Buffering is always emitted first, and Play only when shouldPlay is true. Otherwise the
		// state stays Buffering.
		launch {
			playbackStateFlow.emit(PlaybackState.Buffering)
			if (shouldPlay) {
				playbackStateFlow.emit(PlaybackState.Play)
			}
		}
	}

	companion object {
		const val DEFAULT_INDEX = 0
	}
}
