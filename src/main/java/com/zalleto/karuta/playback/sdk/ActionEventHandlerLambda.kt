/*
 * Handles player detail events. Three events are matched by equality, and each shows its own error
 * toast. A skip-remaining-count event moves the player manager to the next track on the main
 * dispatcher.
 */
package com.zalleto.karuta.playback.sdk

import com.lanretix.android.smartpass.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionEventHandlerLambda(private val manager: PlaybackUIManager) {
    operator fun invoke(actionEvent: PlayerDetailEvent) {
        manager.logger.debug("PlaybackUIManager", "On receive ActionEvent: $actionEvent")
        manager.appContext.apply {
            // This is an else-if chain, so an event shows at most one toast.
            if (actionEvent == ShowPlaylistNotAvailableDialog) {
                showToast(R.string.error_msg_not_network)
            } else if (actionEvent == PlaylistNoAuthEvent) {
                showToast(R.string.error_msg_playlist_no_auth)
            } else if (actionEvent == TicketPermissionLostEvent) {
                showToast(R.string.error_msg_lost_play_right)
            }
        }
        // This check matches by type, not equality, so any ShowSkipRemainingCount instance
        // triggers the skip.
        if (actionEvent is ShowSkipRemainingCount) {
            // The player manager is used as the coroutine scope, so the skip runs in its lifetime.
            val scope = manager.playerManager
            scope.launch(Dispatchers.Main) {
                scope.nextTrack()
            }
        }
    }
}
