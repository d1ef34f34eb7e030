/*
 * Declares a helper class whose companion object has no members.
 */
package com.normetor.player.playback.player.stb.util

class ColorChangeHelper {
    companion object {
    }

}
