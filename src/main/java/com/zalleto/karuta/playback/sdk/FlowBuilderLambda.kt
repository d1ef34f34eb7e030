/*
 * Builds a LimitedFlow for a given count from the player skip repository. A LocalSkipLimitFlow
 * over the local data source is passed through FlowKt.t, then given to FlowKt.s together with an
 * HttpTicketFlow carrying the same count.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowKt

class FlowBuilderLambda(
    private val repository: PlayerSkipFlows
) : suspend (Int) -> LimitedFlow {
    override suspend fun invoke(count: Int): LimitedFlow {
        val playerSkipConfig = repository.playerSkipRepository
        val localData = playerSkipConfig.playerSkipLocalDataSource

        val minusFlow = LocalSkipLimitFlow(localData, null)
        val asyncFlow = FlowKt.t(minusFlow)
        val zippedFlow = FlowKt.s(HttpTicketFlow(playerSkipConfig, count, null), asyncFlow)

        return LimitedFlow(zippedFlow, count)
    }
}
