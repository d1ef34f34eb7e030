/*
 * Defines the events passed to the player control component, in two groups. State updates push
 * data into the controls, such as position, duration, enabled buttons, theme and focus. Input
 * events, such as clicks, focus changes and key-driven seeking, come from the views. Because the
 * class is sealed, a when expression over these events can be checked as exhaustive, so a new
 * subtype must be handled there.
 */
package com.normetor.player.playback.internal.stb.components.event

import android.view.View
import com.normetor.player.playback.internal.stb.viewModel.BasePlaybackViewModel
import com.normetor.player.playback.player.stb.util.component.ComponentEvent

internal sealed class PlayerControlStateEvent : ComponentEvent() {
    data class UpdateContentLoaded(val contentLoaded: Boolean) : PlayerControlStateEvent()
    /**
     * Carries a preview progress together with whether to show it, so both change in one event.
     */
    data class UpdatePreviewSeekBarStatus(val previewProgress: Long,
                                          val showPreviewProgress: Boolean
    ) : PlayerControlStateEvent()
    data class UpdateCurrentPosition(val pos: Long) : PlayerControlStateEvent()
    data class UpdateActionButtons(val actions: List<Any>) : PlayerControlStateEvent()
    data class UpdateDuration(val duration: Long) : PlayerControlStateEvent()
    data class ShowPanel(val animation: Boolean) : PlayerControlStateEvent()
    data class HidePanel(val animation: Boolean) : PlayerControlStateEvent()

    data class HandleSeekBarOnLeftRightKeyDown(val right: Boolean, val velocity: Int) : PlayerControlStateEvent()
    data class OnClick(val view: View) : PlayerControlStateEvent()
    data class OnFocusChange(val type: BasePlaybackViewModel.FocusedViewType) : PlayerControlStateEvent()
    data class OnSeekToNewPosition(val progress: Long) : PlayerControlStateEvent()

    data class UpdateFocusedViewType(val type: BasePlaybackViewModel.FocusedViewType, val showPreviewProgress: Boolean) : PlayerControlStateEvent()
    /**
     * The state is nullable, so a receiver must handle null as well as true and false.
     */
    data class UpdatePlayPauseStatus(val stateState: Boolean?) : PlayerControlStateEvent()
    data class UpdatePreviousVideoEnable(val enable: Boolean) : PlayerControlStateEvent()
    data class UpdateNextVideoEnable(val enable: Boolean) : PlayerControlStateEvent()
    data class UpdateToLiveEnable(val enable: Boolean) : PlayerControlStateEvent()
    data class UpdateMysteriousViewLeftAndRight(val left: Int) : PlayerControlStateEvent()
    data class UpdateVersionButtonVisibleAndEnable(val enable: Boolean): PlayerControlStateEvent()
    data class UpdateThemeColorStyle(val styleId: Int) : PlayerControlStateEvent()
    data class UpdateViewListFocusable(val isFocusable: Boolean) : PlayerControlStateEvent()
    data class UpdateSeekBarVisible(val enable: Boolean): PlayerControlStateEvent()
    /**
     * This is a data object because it carries no values, so every send is the same instance.
     */
    data object SetUpNextFocusedDirection : PlayerControlStateEvent()
}
