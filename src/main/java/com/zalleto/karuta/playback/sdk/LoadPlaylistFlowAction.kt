/*
 * Builds a flow whose body is SkipCountFlow over the skip local data source, starting from 0, with
 * upstream work moved to the IO dispatcher.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class LoadPlaylistFlowAction(private val source: PlayerSkipConfig) {
    suspend operator fun invoke() =
        flow(SkipCountFlow(source.playerSkipLocalDataSource, 0)).flowOn(Dispatchers.IO)
}
