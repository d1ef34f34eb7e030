/*
 * Logs the current skip count against a limit and emits a single Boolean that is true only when
 * the two match.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class PlayerSkipLimitFlow(
    private val config: PlayerSkipConfig,
    private val currentTimes: Int
) {
    fun check(upperLimit: Int): Flow<Boolean> {
        config.logger.logInfo(
            "PlayerSkipRepository",
            "currentTimes = $currentTimes, upperLimit = $upperLimit"
        )
        // Uses equality, not >=, so currentTimes 6 with upperLimit 5 emits false.
        return flowOf(currentTimes == upperLimit)
    }
}
