/*
 * Lists the dialog requests the player can raise as a closed set, so a when over them can be
 * exhaustive. The three quality cases carry no data, and the other cases wrap a payload.
 */
package com.normetor.player.playback.player.common.event

import com.normetor.player.playback.internal.common.data.PseConfirmDialogData
import com.normetor.player.playback.internal.common.data.SettingDialogData
import com.normetor.player.playback.player.common.event.error.UniErrorEvent

internal sealed class PaaSDialogEvent {

    data object NoSelectedQualityEvent : PaaSDialogEvent()

    data object SelectedQualityTooHighEvent : PaaSDialogEvent()

    data object SelectedQualityTooLowEvent : PaaSDialogEvent()

    data class ErrorDialogEvent(val data: UniErrorEvent) : PaaSDialogEvent()

    /**
     * CommonDialogEvent and InfoDialogEvent accept Any?, so receivers must check the payload's
     * type themselves.
     */
    data class CommonDialogEvent(val data: Any?) : PaaSDialogEvent()

    data class PseConfirmEvent (val data: PseConfirmDialogData) : PaaSDialogEvent()

    data class SettingDialogEvent(val data: SettingDialogData) : PaaSDialogEvent()

    data class InfoDialogEvent(val data: Any?) : PaaSDialogEvent()
}
