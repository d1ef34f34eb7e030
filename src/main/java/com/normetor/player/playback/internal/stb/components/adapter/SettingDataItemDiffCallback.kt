package com.normetor.player.playback.internal.stb.components.adapter

import androidx.recyclerview.widget.DiffUtil
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItem

internal class SettingDataItemDiffCallback : DiffUtil.ItemCallback<SettingDataItem>() {

    /**
     * Identity is full equality, so any changed property makes DiffUtil treat the row as removed
     * and re-inserted, not updated in place.
     */
    override fun areItemsTheSame(oldItem: SettingDataItem, newItem: SettingDataItem): Boolean {
        // If you have a unique identifier for each item, you can compare them
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: SettingDataItem, newItem: SettingDataItem): Boolean {
        // If all properties of the SettingDataItem changed, you can trigger a full refresh,
        // otherwise, compare relevant properties to determine if the contents are the same
        return oldItem == newItem
    }
}
