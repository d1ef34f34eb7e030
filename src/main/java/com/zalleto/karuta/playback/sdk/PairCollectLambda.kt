package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PairCollectLambda(private val index: Int) {
    /**
     * Takes (need ad, ad track). An ad is played under the index Int.MIN_VALUE; otherwise the
     * requested index goes on with a placeholder track.
     */
    suspend operator fun invoke(pair: Pair<Boolean, TrackSource>): Flow<Pair<Int, TrackSource?>> {
        // Returns a cold flow; the choice is made again on each collection.
        return flow {
            if (pair.first) {
                emit(Int.MIN_VALUE to pair.second)
            } else {
                emit(index to PlaybackManagerProvider.getInstance())
            }
        }
    }
}
