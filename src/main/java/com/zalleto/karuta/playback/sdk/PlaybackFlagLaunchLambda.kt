/*
 * Launches a coroutine in the controller's scope that emits a copy of the current skip-count state
 * with extendedReset set to applyFlag.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.launch

class PlaybackFlagLaunchLambda(private val controller: PlayerSkipFlows, private val applyFlag: Boolean) {
    operator fun invoke(): Unit =
        controller.launch { controller.playerSkipCountFlow.emit(controller.playerSkipCountFlow.value.copy(extendedReset = applyFlag)) }.run { throw AuthException() }
}
