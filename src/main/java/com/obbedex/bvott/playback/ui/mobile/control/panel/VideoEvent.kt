/*
 * Declares the events published toward the panel UI as a sealed hierarchy. Each case carries data:
 * metadata, a player binder, progress figures, end-roll content, op-skip state or a seek
 * thumbnail.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import android.graphics.Bitmap
import com.obbedex.bvott.playback.core.PlayerBinder
import com.obbedex.bvott.playback.core.media.SimpleMediaSource
import com.obbedex.bvott.playback.ui.mobile.core.model.MetaData
import com.obbedex.bvott.playback.ui.mobile.opskip.OpSkipState

sealed class VideoEvent {

    data class MetaInfoEvent(val meta : MetaData) : VideoEvent()

    data class PlayerBinderEvent(val binder: PlayerBinder<*>) : VideoEvent()

    /**
     * Positions for text and for the seekbar are separate fields, so the two can differ.
     */
    data class ProgressUpdateEvent(
        val positionForText: Long,
        val positionForSeekbar: Long,
        val duration: Long,
        val bufferPosition: Long
    ) : VideoEvent()

    data class ShowEndRoll(val content : SimpleMediaSource) : VideoEvent()

    /**
     * This is not a data class, so equality is by identity, not by state.
     */
    internal class OpSkipEvent(val state : OpSkipState) : VideoEvent()

    /**
     * The thumbnail is nullable, so an event may carry a position without an image.
     */
    internal data class ThumbnailSeekingEvent(val position : Long, val thumbnail : Bitmap?) : VideoEvent()

}
