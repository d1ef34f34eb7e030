/*
 * On each Unit it emits the pair's first value, together with a value derived from its second, to
 * the downstream collector.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class PairMappingCollector2(
    private val downstream: FlowCollector<Pair<LoginData, LoginEntity>>,
    private val pair: Pair<LoginData, LoginEntity?>
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // The !! throws if the LoginEntity is null.
        downstream.emit(pair.first to pair.second!!.data.a())
    }
}
