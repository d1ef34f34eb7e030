/*
 * Shows a title row of the settings list, where bind writes the item's title into one text view
 * and ignores its selection state.
 */
package com.normetor.player.playback.internal.stb.components.adapter

import com.normetor.player.playback.databinding.AdapterVersionPanelTitleBinding
import com.normetor.player.playback.internal.mobile.dialog.setting.BaseSettingViewHolder
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItem

internal class SelectedVersionTitleViewHolder(private val binding: AdapterVersionPanelTitleBinding) : BaseSettingViewHolder(binding.root) {

    override fun bind(data: SettingDataItem) {
        binding.tvVersionTitle.text = data.title
    }
}
