/*
 * Runs a PlayStateUpdate for the player on the main thread, then reports completion by emitting
 * Unit to the collector.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

class MainDispatchFlowEmitter(private val viewModel: KarutaMediaPlayer, private val shouldRefresh: Boolean) {
    suspend fun emit(collector: FlowCollector<Unit>) {
        withContext(Dispatchers.Main) {
            PlayStateUpdate(viewModel, shouldRefresh).invoke()
        }
        // This runs only after withContext returns, back on the caller's context, so collectors
        // see Unit only once the update has finished.
        collector.emit(Unit)
    }
}
