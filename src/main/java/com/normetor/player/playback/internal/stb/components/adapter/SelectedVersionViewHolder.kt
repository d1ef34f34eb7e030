/*
 * Shows one selectable option row, with a check mark only when the item is selected, and reports a
 * tap on the row to the listener given at creation.
 */
package com.normetor.player.playback.internal.stb.components.adapter

import com.normetor.player.playback.databinding.AdapterVersionPanelItemBinding
import com.normetor.player.playback.internal.common.extension.setVisible
import com.normetor.player.playback.internal.mobile.dialog.setting.BaseSettingViewHolder
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItem

internal class SelectedVersionViewHolder(
    private val binding: AdapterVersionPanelItemBinding,
    listener: DialogSettingSelectionAdapter.OnItemClickListener?
) : BaseSettingViewHolder(binding.root) {

    init {
        // The position is read on each tap rather than at bind, so it follows later list changes,
        // and it can be NO_POSITION (-1) for a row being removed.
        binding.root.setOnClickListener { listener?.onItemClick(bindingAdapterPosition) }
    }

    override fun bind(data: SettingDataItem) {
        binding.ivCheck.setVisible(data.isSelected)
        binding.tvVersion.text = data.title
    }
}
