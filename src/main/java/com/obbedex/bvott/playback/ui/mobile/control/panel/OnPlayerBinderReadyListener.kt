/*
 * Callback that receives the player binder once it is ready.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.core.PlayerBinder

interface OnPlayerBinderReadyListener {
    fun onPlayerBinderReady(binder: PlayerBinder<*>)
}
