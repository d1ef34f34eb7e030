/*
 * Decides whether a media command string may run and, when it may, triggers that command's side
 * effect before returning true. Pause and stop are always allowed. Play needs either no recorded
 * player error or an available network. Next also needs that no ad is playing and that the
 * skip-status flow's first value is true. Allowed pause and play record a UI-sourced tracking
 * event, next starts a background coroutine, and stop has no side effect. Any other string returns
 * false with nothing recorded.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AllowedCommandsProvider internal constructor(
    val playerSkipUseCase: PlayerSkipFlows,
    val networkStateManager: NetworkStateChecker,
    val playerManager: PlayerManager,
    val playbackUiManager: PlaybackUIManager,
    val coroutineProvider: CoroutineProvider,
    val callbackManager: EventCallbackManager,
    val logger: KarutaLogger
) {
    suspend fun isCommandAllowed(command: String): Boolean {
        // Read once, before any suspension, so the tracked event and the next-command coroutine
        // both see the status the player had when the command arrived.
        val playStatus = playerManager.playStatus
        val allowed = when (command) {
            "com.zalleto.karuta.player.command.ACTION_PAUSE" -> true
            "com.zalleto.karuta.player.command.ACTION_STOP" -> true
            "com.zalleto.karuta.player.command.ACTION_PLAY" -> {
                playerManager.playerError == null || networkStateManager.isNetworkAvailable()
            }

            "com.zalleto.karuta.player.command.ACTION_NEXT" -> {
                val isPlayingAd = playerManager.player.value.isPlayingAd()
                !isPlayingAd && (playerManager.playerError == null ||
                        networkStateManager.isNetworkAvailable()) &&
                        try {
                            playerSkipUseCase.observeSkipStatus().first()
                        } catch (e: Exception) {
                            logger.logDebug("AllowedCommandsProvider", e.stackTraceToString())
                            e is StreamException
                        }
            }

            else -> false
        }
        if (allowed.not()) {
            return false
        }
        when (command) {
            "com.zalleto.karuta.player.command.ACTION_PAUSE" -> {
                with(PlaybackEventHelper) { callbackManager.trackPauseEvent(
                    !playbackUiManager.isVisible,
                    playStatus,
                    BehaviorSource.UI
                ) }
            }

            "com.zalleto.karuta.player.command.ACTION_PLAY" -> {
                with(PlaybackEventHelper) { callbackManager.trackPlayEvent(
                    !playbackUiManager.isVisible,
                    playStatus,
                    BehaviorSource.UI
                ) }
            }

            "com.zalleto.karuta.player.command.ACTION_NEXT" -> {
                // Not awaited: true is returned while this work may still be running.
                coroutineProvider.scope.launch(Dispatchers.IO) {
                    PlaybackStatusSuspendLambda(this@AllowedCommandsProvider, playStatus).invoke()
                }
            }
        }
        return true
    }
}
