/*
 * Seek events: StartSeekMode and SeekTo carry a Long progress that defaults to 0, and EndSeekMode
 * carries no data.
 */
package com.normetor.player.playback.internal.stb.components.event

import com.normetor.player.playback.player.stb.util.component.ComponentEvent

internal sealed class SeekStateEvent : ComponentEvent() {
    data class StartSeekMode(val progress: Long = 0) : SeekStateEvent()

    data class SeekTo(val progress: Long = 0) : SeekStateEvent()

    data object EndSeekMode : SeekStateEvent()

}
