/*
 * An ExoPlayer DefaultTimeBar whose unplayed, played and scrubber colours are set from app colour
 * resources when it is constructed.
 */
package com.normetor.player.playback.internal.stb.components.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.lanretix.android.smartpass.R

internal class TVSeekbar(context: Context, attrs: AttributeSet?) : DefaultTimeBar(context, attrs) {
    init {
        setUnplayedColor(ContextCompat.getColor(context, R.color.paas_tv_seek_bar_progress_background_color))
        setPlayedColor(ContextCompat.getColor(context, R.color.tv_white))
        setScrubberColor(ContextCompat.getColor(context, R.color.tv_white))
    }

    /**
     * Always returns false, so key presses are never handled here and DefaultTimeBar's own key
     * scrubbing is bypassed; the event passes on to other handlers.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }
}
