/*
 * Pairs each Boolean it receives with the fixed trackId and forwards the pair downstream, so true
 * becomes (7, true).
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class PairMappingCollector(
    private val downstream: FlowCollector<Pair<Int, Boolean>>,
    private val trackId: Int
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        downstream.emit(trackId to value)
    }
}
