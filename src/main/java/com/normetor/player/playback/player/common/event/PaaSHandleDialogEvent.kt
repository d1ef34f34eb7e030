/*
 * Models the responses to the player's dialogs as a sealed hierarchy. It covers confirmed
 * settings, repeat toggling, settings updates, menu dismissals, default-quality playback and
 * reloads. Unlike the neighbouring event classes, it is public.
 */
package com.normetor.player.playback.player.common.event

import com.normetor.player.playback.internal.common.data.SettingItem
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItem

sealed class PaaSHandleDialogEvent {

    data class OnSettingConfirm(val data: SettingDataItem) : PaaSHandleDialogEvent()

    data class OnRepeatEnabled(val repeatEnabled: Boolean) : PaaSHandleDialogEvent()

    data class UpdateSettings(val data: List<SettingItem>): PaaSHandleDialogEvent()

    data object OnSettingMenuDismiss : PaaSHandleDialogEvent()

    data object OnPseConfirmMenuDismiss : PaaSHandleDialogEvent()

    data object OnErrorMenuDismiss: PaaSHandleDialogEvent()

    data object OnInfoMenuDismiss : PaaSHandleDialogEvent()

    data object PlayDefaultQuality : PaaSHandleDialogEvent()

    /**
     * startTimeMs is nullable, so a reload may carry no start position.
     */
    data class OnPseReload(val selectedQuality: Int, val startTimeMs: Long?) : PaaSHandleDialogEvent()

}
