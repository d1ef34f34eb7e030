/*
 * Closes the PlayerDetailActivity with a custom slide transition, but only for a
 * ResultInstanceHolder result; any other result does nothing.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

internal class PlayerDetailFinisher(private val activity: PlayerDetailActivity) {

    suspend fun finish(state: ResultBase) {
        when (state) {
            is ResultInstanceHolder -> {
                activity.finish()
                // Called after finish() so that the slide animations apply to this exit.
                activity.overridePendingTransition(
                    androidx.appcompat.R.anim.abc_slide_in_top,
                    androidx.appcompat.R.anim.abc_slide_out_bottom
                )
            }
            else -> {}
        }

    }
}
