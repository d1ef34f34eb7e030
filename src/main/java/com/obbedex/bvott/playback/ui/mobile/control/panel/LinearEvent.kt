/*
 * Events sent by the linear panel: the player binder, a progress update and metadata.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import com.obbedex.bvott.playback.core.PlayerBinder
import com.obbedex.bvott.playback.ui.mobile.core.model.MetaData

sealed class LinearEvent {
    data class PlayerBinderEvent(val binder: PlayerBinder<*>) : LinearEvent()
    /**
     * Text and seek-bar positions are passed separately, alongside the duration and the buffered
     * position.
     */
    data class ProgressUpdateEvent(
        val positionForText: Long,
        val positionForSeekbar: Long,
        val duration: Long,
        val bufferPosition: Long,
    ) : LinearEvent()
    data class MetaInfoEvent(val meta: MetaData) : LinearEvent()
}
