/*
 * Declares an interface, implemented by UniTvFragment, whose only member is an empty companion.
 */
package com.normetor.player.playback.player.stb

interface CustomUniTVFragmentInterface {
    companion object {
    }
}
