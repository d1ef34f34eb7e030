/*
 * Adapts ExoPlayer's DefaultTimeBar to the app's TimeBarView contract. The DefaultTimeBar fills
 * the frame, and each setter forwards to it. Position and duration are also cached so
 * scrubberBarRight can compute where the played part ends. Seekability maps to the bar's enabled
 * state, and the nested listener relays scrub events to a TimeBarListener with this wrapper as the
 * source.
 */
package com.zalleto.smartpass.player.ui

import android.content.Context
import android.widget.FrameLayout

import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarListener
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarView

class ExoTimeBarView(context: Context) : TimeBarView(context) {

    /**
     * Added as a full-size child at construction, so the wrapper's layout size is the bar's.
     */
    internal val defaultTimeBar = DefaultTimeBar(context).also {
        addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }

    /**
     * Copies of the last values passed through setPosition and setDuration; both stay 0 until
     * those are called.
     */
    private var positionMs = 0L
    private var durationMs = 0L

    /**
     * The x of the scrubber in this view: the played part's right end, from the bar's padded
     * width and position / duration (the served DefaultTimeBar keeps its own rect private).
     */
    override val scrubberBarRight: Int
        get() {
            val barLeft = defaultTimeBar.left + defaultTimeBar.paddingLeft
            val barWidth = defaultTimeBar.width - defaultTimeBar.paddingLeft - defaultTimeBar.paddingRight
            // With no known duration or a bar with no usable width, the scrubber sits at the left
            // edge, which also avoids dividing by zero.
            if (durationMs <= 0L || barWidth <= 0) {
                return barLeft
            }
            // Example: left 10, paddings 20 and 20, and width 1000 give barLeft 30 and barWidth
            // 960. A position of 30000 of 120000 ms adds 960*30000/120000 = 240, giving 270.
            // Position is clamped to 0..duration, and the product is computed in Long.
            return barLeft + (barWidth * positionMs.coerceIn(0L, durationMs) / durationMs).toInt()
        }

    override fun setBufferedColor(color: Int) {
        defaultTimeBar.setBufferedColor(color)
    }

    override fun setBufferedPosition(bufferedPosition: Long) {
        defaultTimeBar.setBufferedPosition(bufferedPosition)
    }

    override fun setDuration(duration: Long) {
        durationMs = duration
        defaultTimeBar.setDuration(duration)
    }

    override fun setPlayedColor(color: Int) {
        defaultTimeBar.setPlayedColor(color)
    }

    override fun setPosition(position: Long) {
        positionMs = position
        defaultTimeBar.setPosition(position)
    }

    override fun setScrubberColor(color: Int) {
        defaultTimeBar.setScrubberColor(color)
    }

    override fun setSeekable(seekable: Boolean) {
        // Disabling the bar is how seeking is turned off.
        defaultTimeBar.isEnabled = seekable
    }

    override fun setUnPlayedColor(color: Int) {
        defaultTimeBar.setUnplayedColor(color)
    }

    /**
     * Registered on the DefaultTimeBar, it reports the wrapper rather than the ExoPlayer bar to
     * timeBarListener.
     */
    class ExoOnScrubListener(val timeBar: ExoTimeBarView, val timeBarListener: TimeBarListener) : TimeBar.OnScrubListener {
        override fun onScrubMove(exoTimeBar: TimeBar, position: Long) {
            timeBarListener.onScrubMove(timeBar, position)
        }

        override fun onScrubStart(exoTimeBar: TimeBar, position: Long) {
            timeBarListener.onScrubStart(timeBar, position)
        }

        override fun onScrubStop(exoTimeBar: TimeBar, position: Long, canceled: Boolean) {
            timeBarListener.onScrubStop(timeBar, position)
        }

    }
}
