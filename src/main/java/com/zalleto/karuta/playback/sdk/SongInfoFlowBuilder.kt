package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf

/**
 * Wraps the msno in a flow, passes it through [MsnoLoader], catches its errors
 * and pairs the result with the given [Pair].
 */
class SongInfoFlowBuilder(
    private val owner: PlaylistRepository,
) {
    fun build(pair: Pair<*, *>): PairedFlow {
        val suspendLambda = MsnoLoader(owner, null)
        // The msno is read once, when build runs, not when the flow is collected.
        val msnoFlow = flowOf(owner.localDataSource.localData.msno)
        val combined0 = FlowKt.s(suspendLambda, msnoFlow)
        // Errors from loading reach CatchUnitEmitter here rather than going straight to the
        // collector.
        val combined = combined0.catch(CatchUnitEmitter(3, null))
        return PairedFlow(combined, pair)
    }
}
