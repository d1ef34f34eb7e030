/*
 * Adapts a LoginEntity collector to a collector of pairs, emitting each value, null included,
 * paired with the fixed tag.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class TaggedFlowCollector(
    val downstream: FlowCollector<Pair<String, LoginEntity?>>,
    val tag: String
) : FlowCollector<LoginEntity?> {
    override suspend fun emit(value: LoginEntity?) {
        downstream.emit(tag to value)
    }
}
