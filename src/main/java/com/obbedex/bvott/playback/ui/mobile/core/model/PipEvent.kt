/*
 * Picture-in-picture events: three fixed actions, or a custom one carrying an integer type code.
 */
package com.obbedex.bvott.playback.ui.mobile.core.model

sealed class PipEvent {
    object PlayOrPause : PipEvent()

    object Rewind : PipEvent()

    object Forward : PipEvent()

    data class CustomPipEvent(
        val typeCode: Int
    ) : PipEvent()
}
