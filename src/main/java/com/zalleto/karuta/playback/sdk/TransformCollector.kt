package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each response envelope to its domain Playlist, which may be null, and forwards it.
 */
class TransformCollector(private val collector : FlowCollector<Playlist?>) : FlowCollector<ApiResponse.Envelope>{
    override suspend fun emit(value: ApiResponse.Envelope) {
        collector.emit(value.toDomain())
    }

}
