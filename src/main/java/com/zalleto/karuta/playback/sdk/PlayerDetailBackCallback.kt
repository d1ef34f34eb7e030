/*
 * Back-press handler for the player detail screen, enabled from construction. It dispatches
 * FOLD_TO_MINIPLAYER from the UI with the current play status, then sets playlistState to
 * ResultInstanceHolder's shared instance.
 */
package com.zalleto.karuta.playback.sdk

import androidx.activity.OnBackPressedCallback
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

class PlayerDetailBackCallback(private val activity: PlayerDetailActivity) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        with(activity.viewModel) {
            callbackManager.dispatchEvent(
                PlaybackEvent.FOLD_TO_MINIPLAYER,
                playerManager.playStatus,
                BehaviorSource.UI,
                null,
            )
            playlistState.value = ResultInstanceHolder.instance
        }
    }
}
