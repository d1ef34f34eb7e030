package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.flatMapConcat

/**
 * The player detail's skip: checks the skip limit, moves to the next track when allowed and
 * reports the skip with the play status from the tap.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class PlayerDetailFlowCollector(
    val state: PlayerDetailViewModel,
    val model: PlayStatus
) {
    /**
     * A failed check counts as a skip that is not allowed.
     */
    suspend operator fun invoke() {
        val state = state
        state.playerSkipUseCase.observeSkipStatus()
            .catch { emit(false) }
            .flatMapConcat { state.playerSkipUseCase.execute(it) }
            .collect { (skipTimes, isReachSkipLimit) ->
                with(PlaybackEventHelper) {
                    state.callbackManager.trackSkipEvent(false, skipTimes, isReachSkipLimit, model, BehaviorSource.UI)
                }
            }
    }
}
