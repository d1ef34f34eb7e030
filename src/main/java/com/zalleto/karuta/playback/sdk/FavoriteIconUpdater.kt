/*
 * Shows a track's favorite state on the player detail screen by setting the collect image to the
 * collected or not-collected drawable.
 */
package com.zalleto.karuta.playback.sdk

import androidx.core.content.ContextCompat
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

class FavoriteIconUpdater(private val activity: PlayerDetailActivity) {

    /**
     * This changes a view directly, so it must run on the main thread. Nothing in it suspends.
     */
    suspend operator fun invoke(isCollected: Boolean) {
        activity.binding.playerDetailView.binding
            .imageCollect.setImageDrawable(
                if (isCollected) {
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_collect
                    )
                } else {
                    ContextCompat.getDrawable(
                        activity,
                        R.drawable.ic_not_collect
                    )
                }
            )
    }

}
