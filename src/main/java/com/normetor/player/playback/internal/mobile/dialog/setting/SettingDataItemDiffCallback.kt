/*
 * Compares setting rows for DiffUtil using data-class equality.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

import androidx.recyclerview.widget.DiffUtil

class SettingDataItemDiffCallback : DiffUtil.ItemCallback<SettingDataItem>() {

    /**
     * A change to any field, even selected, makes two items count as different, so DiffUtil
     * reports a removal and an insertion rather than a change.
     */
    override fun areItemsTheSame(oldItem: SettingDataItem, newItem: SettingDataItem): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: SettingDataItem, newItem: SettingDataItem): Boolean {
        return oldItem == newItem
    }
}
