/*
 * Each invocation suspends until the holder's sharedEvents accepts the stored favourite-state
 * event.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope

class EmitEventLambda(
    private val holder: PlaybackUIManager,
    private val event: OnPlaylistFavoriteStateChanged
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        holder.sharedEvents.emit(event)
    }
}
