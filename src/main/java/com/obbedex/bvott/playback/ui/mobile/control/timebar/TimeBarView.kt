/*
 * Joins the TimeBar contract to a FrameLayout, so a concrete time bar is both a view that can sit
 * in a layout and a target for playback updates. All nine TimeBar members are redeclared abstract,
 * so each subclass must implement them all. The class adds no state or behaviour of its own.
 */
package com.obbedex.bvott.playback.ui.mobile.control.timebar

import android.content.Context
import android.widget.FrameLayout

abstract class TimeBarView(context: Context) : FrameLayout(context), TimeBar {

    abstract override fun setDuration(durationMs: Long)

    abstract override fun setPosition(positionMs: Long)

    abstract override fun setBufferedPosition(bufferedPositionMs: Long)

    abstract override fun setSeekable(seekable: Boolean)

    abstract override fun setScrubberColor(color: Int)

    abstract override fun setPlayedColor(color: Int)

    abstract override fun setUnPlayedColor(color: Int)

    abstract override fun setBufferedColor(color: Int)

    abstract override val scrubberBarRight: Int
}
