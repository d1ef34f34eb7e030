/*
 * Callbacks named for the start, move and stop stages of a scrub, each receiving the view and a
 * Long position.
 */
package com.obbedex.bvott.playback.ui.mobile.control.timebar

import com.zalleto.smartpass.player.ui.ExoTimeBarView

interface TimeBarListener {

    fun onScrubStart(view: ExoTimeBarView, position: Long)

    fun onScrubMove(view: ExoTimeBarView, position: Long)

    fun onScrubStop(view: ExoTimeBarView, position: Long)
}
