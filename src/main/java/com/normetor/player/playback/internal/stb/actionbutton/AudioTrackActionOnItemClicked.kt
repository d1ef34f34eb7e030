/*
 * Item click handler that reacts to audio track entries of the settings list.
 */
package com.normetor.player.playback.internal.stb.actionbutton

import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItem

internal class AudioTrackActionOnItemClicked : Function1<SettingDataItem, Unit?> {
    override fun invoke(dataItem: SettingDataItem) {
        // Only AudioTrackItem passes this check, but its branch is empty, so nothing changes.
        if (dataItem is SettingDataItem.AudioTrackItem) {
        }
    }
}
