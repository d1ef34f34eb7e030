/*
 * Shows a text dump of the player's state, re-rendered once per second. When the player is a
 * BVPlayerImpl, it also shows the current video and audio formats with their decoder counters.
 * start() renders immediately and schedules update(), which re-renders and reschedules itself, so
 * the loop runs until stop() removes the callback. Each of the three parts renders as an empty
 * string when its data is missing, leaving a blank line in its place.
 */
package com.normetor.ottfs.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.normetor.ottfs.log.Logger2
import com.normetor.ottfs.player.BVPlayer
import com.normetor.ottfs.player.BVPlayerImpl
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.decoder.DecoderCounters
import java.util.Locale

class BVPlayerDebugView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatTextView(context, attrs, defStyleAttr) {
    var player: BVPlayer? = null
    private val updateRunnable = Runnable { update() }

    fun start() {
        Logger2.writer.info(TAG,"start")
        // Removing any pending callback first keeps repeated starts from stacking several
        // one-second loops.
        removeCallbacks(updateRunnable)
        text = getDebugInfo()
        postDelayed(updateRunnable, 1000L)
    }

    fun stop() {
        Logger2.writer.info(TAG,"stop")
        removeCallbacks(updateRunnable)
    }

    private fun update() {
        text = getDebugInfo()
        postDelayed(updateRunnable, 1000L)
    }

    private fun getDecoderCountersString(decoderCounters: DecoderCounters?): String {
        if (decoderCounters == null) {
            return ""
        }
        // Syncs counters written on the playback thread before they are read here.
        decoderCounters.ensureUpdated()
        return " sib:" + decoderCounters.skippedInputBufferCount + " sb:" + decoderCounters.skippedOutputBufferCount + " rb:" + decoderCounters.renderedOutputBufferCount + " db:" + decoderCounters.droppedBufferCount + " mcdb:" + decoderCounters.maxConsecutiveDroppedBufferCount + " dk:" + decoderCounters.droppedToKeyframeCount
    }

    private fun getAudioString(): String {
        val player = getSimpleExoPlayer() ?: return ""
        val format = player.audioFormat ?: return ""
        return format.sampleMimeType + " (id: " + format.id + " hz: " + format.sampleRate + " ch: " + format.channelCount + getDecoderCountersString(player.audioDecoderCounters) + ")"
    }

    private fun getDebugInfo(): String {
        return getPlayerState() + "\n" + getVideoString() + "\n" + getAudioString()
    }

    private fun getPlayerState(): String {
        val p = player ?: return ""
        return "playbackState: " + p.playbackState + ", isPlaying: " + p.isPlaying + ", speed: " + p.speed
    }

    /**
     * Any other BVPlayer implementation yields null, so the video and audio lines stay empty.
     */
    private fun getSimpleExoPlayer(): SimpleExoPlayer? {
        return (player as? BVPlayerImpl)?.player
    }

    private fun getVideoString(): String {
        val player = getSimpleExoPlayer() ?: return ""
        val format = player.videoFormat ?: return ""
        // The pixel aspect ratio is left out when unset or square. For example, 1.3333 is shown as
        // " par:1.33", using US formatting so the decimal point never becomes a comma.
        val pixelWidthHeightRatioString: String = if (format.pixelWidthHeightRatio == Format.NO_VALUE.toFloat() || format.pixelWidthHeightRatio == 1.0f) "" else " par:" + String.format(Locale.US, "%.02f", format.pixelWidthHeightRatio)
        return format.sampleMimeType + " (id: " + format.id + " r: " + (format.width.toString() + "x" + format.height + " " + pixelWidthHeightRatioString + getDecoderCountersString(player.videoDecoderCounters) + ")")
    }

    companion object {
        private const val TAG = "BVPlayerDebugView"
    }
}
