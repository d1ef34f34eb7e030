package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.t

/**
 * Builds a fresh PairFlowBlock for every pair, sharing one holder and scope.
 */
class PairFlowLambda(
    private val holder: PlayerHolder,
    private val scope: CoroutineScope
) : suspend (Pair<*, *>) -> Flow<*> {
    override suspend operator fun invoke(pair: Pair<*, *>): Flow<*> {
        return t(PairFlowBlock(pair, holder, scope, null))
    }
}
