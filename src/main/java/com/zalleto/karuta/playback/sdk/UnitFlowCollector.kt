/*
 * Collector that drops each ApiResponse value and emits Unit downstream in its place, one per
 * value.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class UnitFlowCollector(private val downstream: FlowCollector<Unit>) : FlowCollector<ApiResponse<*>> {
    override suspend fun emit(value: ApiResponse<*>) = downstream.emit(Unit)
}
