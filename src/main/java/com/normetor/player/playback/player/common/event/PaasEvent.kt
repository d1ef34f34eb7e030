/*
 * Wraps video state changes in one sealed event type whose state may be null.
 */
package com.normetor.player.playback.player.common.event

internal sealed class PaasEvent {

    data class VideoStateEvent(val type: VideoStateType?) : PaasEvent()
}
