/*
 * Function object that seeks any given PlayerController to the positionMs fixed at construction.
 */
package com.zalleto.karuta.playback.sdk

import kotlin.jvm.internal.Lambda

class SeekPlayerLambda(private val positionMs: Long) : Lambda<Unit>(1), Function1<PlayerController, Unit> {

    override fun invoke(player: PlayerController) {
        player.seekTo(this.positionMs)
    }
}
