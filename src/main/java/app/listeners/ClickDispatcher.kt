package app.listeners

import com.zalleto.karuta.playback.sdk.BehaviorSource
import com.zalleto.karuta.playback.sdk.PlaybackEvent
import com.zalleto.karuta.playback.sdk.PlayerDetailActivityDelegate
import android.view.View
import com.lanretix.pass.launcher.favorite.FavoriteSort

/**
 * Shared click listener; the type of target picks the branch. For [FavoriteSort] the close button
 * reports no selection, which closes the panel without changing the stored sort type.
 */
class ClickDispatcher(private val target: Any?, private val arg: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (target) {
            is FavoriteSort -> target.onSortSelected(null)
            // A song of the player detail's song list: the tap is reported to the host app.
            is PlayerDetailActivityDelegate -> target.activity.viewModel.let { viewModel ->
                viewModel.callbackManager.dispatchEvent(
                    PlaybackEvent.TAP_SONGLISTPANEL_SONG,
                    viewModel.playerManager.playStatus,
                    BehaviorSource.UI,
                    null
                )
            }
        }
    }
}
