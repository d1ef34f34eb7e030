package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.flow

/**
 * Cold flow, so PairFlowMapper runs on each collection, not when this function is called.
 */
fun PairFlowSuspend(playerHolder: PlayerHolder, pair: Pair<*, *>) = flow {
    emit(PairFlowMapper(playerHolder, pair))
}
