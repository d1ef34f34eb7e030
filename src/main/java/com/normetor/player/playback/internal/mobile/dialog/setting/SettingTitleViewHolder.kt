/*
 * Binds a title row by showing the item's title text.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

import com.normetor.player.playback.databinding.ViewSettingTitleItemBinding

internal class SettingTitleViewHolder(private val binding: ViewSettingTitleItemBinding) :
    BaseSettingViewHolder(binding.root) {

    override fun bind(data: SettingDataItem) {
        // Only title is shown; selected and any divider flag are ignored here.
        binding.titleText.text = data.title
    }
}
