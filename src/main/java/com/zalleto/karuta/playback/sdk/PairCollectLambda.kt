package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PairCollectLambda(private val mode: Int) {
    suspend operator fun invoke(pair: Pair<*, *>): Flow<Any?> {
        // Returns a cold flow; PairFlowBlock runs again on each collection.
        return flow(PairFlowBlock(pair, mode))
    }
}
