/*
 * Holds a private, empty Android Bundle; the class has no members that use it.
 */
package com.normetor.player.playback.player.stb

import android.os.Bundle

class KeyEventBundle {

    private val bundle = Bundle()
    companion object {
    }
}
