/*
 * Events for the player's title panel: show, hide and animation-state updates each carry an
 * animation flag that defaults to false, and the other three replace the main title, time subtitle
 * or channel subtitle text.
 */
package com.normetor.player.playback.internal.stb.components.event

import com.normetor.player.playback.player.stb.util.component.ComponentEvent

internal sealed class PlayerTitleStateEvent : ComponentEvent() {
    data class UpdateAnimationState(val animation: Boolean = false) : PlayerTitleStateEvent()

    data class ShowPanel(val animation: Boolean = false) : PlayerTitleStateEvent()

    data class HidePanel(val animation: Boolean = false) : PlayerTitleStateEvent()

    data class UpdateMainTitle(val text: String) : PlayerTitleStateEvent()

    data class UpdateSubTitleTime(val text: String) : PlayerTitleStateEvent()

    data class UpdateSubTitleChannel(val text: String) : PlayerTitleStateEvent()
}
