/*
 * Declares one method for binding a view of the contravariant PlayerView type.
 */
package com.obbedex.bvott.playback.core

interface PlayerBinder<in PlayerView> {
    fun bindPlayerView(playerView: PlayerView)

}
