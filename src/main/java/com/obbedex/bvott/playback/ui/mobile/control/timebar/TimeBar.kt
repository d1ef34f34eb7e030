/*
 * Declares what a playback progress bar must accept: millisecond-named duration, play and buffered
 * positions, a seekable flag and four colours, plus a readable scrubberBarRight value.
 */
package com.obbedex.bvott.playback.ui.mobile.control.timebar

interface TimeBar {

    fun setDuration(durationMs: Long)
    fun setPosition(positionMs: Long)
    fun setBufferedPosition(bufferedPositionMs: Long)

    fun setSeekable(seekable: Boolean)
    fun setScrubberColor(color: Int)

    fun setPlayedColor(color: Int)
    fun setUnPlayedColor(color: Int)
    fun setBufferedColor(color: Int)

    val scrubberBarRight: Int

}
