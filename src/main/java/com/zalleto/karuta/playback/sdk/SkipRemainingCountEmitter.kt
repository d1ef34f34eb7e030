/*
 * Emits a ShowSkipRemainingCount event onto skipEvents, carrying the count fixed at construction.
 */
package com.zalleto.karuta.playback.sdk

class SkipRemainingCountEmitter(
    private val skipFlows: PlayerSkipFlows,
    private val remainingCount: Int,
) {
    suspend fun emit() {
        skipFlows.skipEvents.emit(ShowSkipRemainingCount(remainingCount))
    }
}
