/*
 * Callbacks for the start, movement and end of a progress scrub.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

interface OnProgressScrubListener {
    fun onStart()

    fun onScrubMove()

    fun onStop()
}
