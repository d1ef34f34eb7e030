/*
 * Keeps a companion map from keys to MutableStateFlow instances, shared by all instances, and a
 * private suspend helper that emits a focus-change event into a given flow.
 */
package com.normetor.player.playback.player.stb.util.component

import com.normetor.player.playback.internal.stb.components.event.PlayerControlStateEvent

import kotlinx.coroutines.flow.MutableStateFlow

class EventBusFactory {
    companion object {
        private val flows = mutableMapOf<Any, MutableStateFlow<Any>>()
    }

    private suspend fun emit(clientCategoryFlow: MutableStateFlow<Any>, event: PlayerControlStateEvent.OnFocusChange) {
        clientCategoryFlow.emit(event)
    }

}
