/*
 * Holds the single constant DEFAULT_MENU_ID, set to zero, in a companion object.
 */
package com.normetor.player.playback.player.mobile

class DefaultMenuFactory {
    companion object{
        const val DEFAULT_MENU_ID = 0x0
    }
}
