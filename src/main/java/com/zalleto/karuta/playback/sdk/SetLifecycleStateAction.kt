/*
 * Moves the UI manager's lifecycle registry to the given state, and does nothing when the registry
 * is null.
 */
package com.zalleto.karuta.playback.sdk

import androidx.lifecycle.Lifecycle

class SetLifecycleStateAction(
    private val owner: PlaybackUIManager,
    private val state: Lifecycle.State
) {
    suspend operator fun invoke() {
        owner.lifecycleRegistry?.currentState = state
    }
}
