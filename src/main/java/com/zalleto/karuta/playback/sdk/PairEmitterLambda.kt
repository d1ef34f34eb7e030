/*
 * Emits one pair into the collector: Integer.MIN_VALUE with the pair's second value when its flag
 * is set, else the given code with the PlaybackManagerProvider instance.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class PairEmitterLambda(
    private val pair: Pair<Boolean, Any?>,
    private val code: Int,
) {
    suspend operator fun invoke(collector: FlowCollector<Pair<Int, Any?>>) {
        if (pair.first) {
            collector.emit(Integer.MIN_VALUE to pair.second)
        } else {
            collector.emit(code to PlaybackManagerProvider.getInstance())
        }
    }
}
