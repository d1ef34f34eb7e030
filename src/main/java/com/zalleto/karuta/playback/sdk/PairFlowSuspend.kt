package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: each collection runs PairFlowMapper's map against that collector, which decides what
 * is emitted.
 */
fun PairFlowSuspend(playerHolder: KarutaMediaPlayer, pair: Pair<Int, TrackSource?>): Flow<Pair<Int, TrackSource?>> = flow {
    PairFlowMapper(playerHolder, pair).map(this)
}
