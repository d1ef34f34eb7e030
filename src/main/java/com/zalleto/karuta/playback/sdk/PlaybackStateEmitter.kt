/*
 * Picks a player detail event from the paused flag and emits it on the repository's skip event
 * flow. When playback is not paused, skipping is re-enabled before the event goes out.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope

class PlaybackStateEmitter(
	private val isPaused: Boolean,
	private val repository: PlayerSkipFlows,
) : suspend (CoroutineScope) -> Unit {
	override suspend fun invoke(scope: CoroutineScope) {
		val event = when {
			isPaused -> PlayerDetailEvent.HideLoadingEvent
			else -> {
				repository.skipEnabled = true
				PlayerDetailEvent.DismissDialogEvent
			}
		}
		repository.skipEvents.emit(event)
	}
}
