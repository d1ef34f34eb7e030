package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Skips to the next track on the main dispatcher, in the player manager's scope.
 */
class NextTrackJob(private val holder: PlayerManager) {
    suspend fun run() {
        val player = holder.player.value
        player.next()
    }

    fun start(): Job = holder.launch(Dispatchers.Main) { run() }
}
