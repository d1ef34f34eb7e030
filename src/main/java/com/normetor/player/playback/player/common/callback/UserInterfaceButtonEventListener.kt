package com.normetor.player.playback.player.common.callback

/**
 * A listener for receiving the user interface button's click event.
 */
interface UserInterfaceButtonEventListener {

    /**
     * Called when a button is clicked.
     */
    fun onClick()
}
