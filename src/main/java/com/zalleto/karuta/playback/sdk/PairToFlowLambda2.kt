package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Pair order is (index, track). An index needs a loaded playlist; an ad passes through.
 */
class PairToFlowLambda2(private val manager: KarutaMediaPlayer) : suspend (Pair<Int, TrackSource?>) -> Flow<Pair<Int, TrackSource?>> {
    override suspend fun invoke(value: Pair<Int, TrackSource?>): Flow<Pair<Int, TrackSource?>> = flow {
        if (value.first != Int.MIN_VALUE && manager.playlist == null) {
            throw IllegalStateException("Cause no playlist to switch index in")
        }
        emit(value)
    }
}
