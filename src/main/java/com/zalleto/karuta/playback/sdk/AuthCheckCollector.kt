/*
 * Throws ConfigException when the player controller's getQueue() returns PlayerState.Ready;
 * otherwise it emits a single Unit.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Unit>.AuthCheckCollector(playerSkipFlows: PlayerSkipFlows) {
    val player = playerSkipFlows.playerManager.playerController
    if (player.getQueue() == PlayerState.Ready) {
        throw ConfigException()
    }
    emit(Unit)
}
