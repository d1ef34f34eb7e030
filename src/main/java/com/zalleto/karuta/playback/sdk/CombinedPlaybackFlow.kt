/*
 * Builds a flow that combines the stored skip limit with the skip count through
 * RemainingCountCalculator(3), emitting again whenever the limit flow emits.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

class CombinedPlaybackFlow(private val flows: PlayerSkipFlows) {
    suspend operator fun invoke(trigger: Int): Flow<Any?> {
        val holder = flows.playerSkipRepository.localDataHolder
        val skipLimitFlow = flow(SkipLimitFlow(holder))
        // flowOf takes the count read right now, so later changes to the stored count do not reach
        // this flow.
        val skipCountFlow = flowOf(holder.getLocalData().skipCount())
        return combine(
            skipLimitFlow,
            skipCountFlow,
            RemainingCountCalculator(3)
        )
    }
}
