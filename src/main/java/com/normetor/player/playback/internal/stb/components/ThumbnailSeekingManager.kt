/*
 * Class with an empty companion object and no instance members or state.
 */
package com.normetor.player.playback.internal.stb.components

class ThumbnailSeekingManager {
    companion object {
    }
}
