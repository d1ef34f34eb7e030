package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Builds a fresh PlaylistSourceFlow for every pair, sharing one holder and scope.
 */
class PairFlowLambda(
    private val holder: KarutaMediaPlayer,
    private val scope: CoroutineScope
) : suspend (Pair<Int, TrackSource?>) -> Flow<Pair<Int, TrackSource?>> {
    override suspend operator fun invoke(pair: Pair<Int, TrackSource?>): Flow<Pair<Int, TrackSource?>> {
        return flow { PlaylistSourceFlow(pair, holder, scope).collect(this) }
    }
}
