/*
 * Binds a selectable setting row: the item's title fills the text, and its selected flag drives
 * the check icon through updateCheckVisibility.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

import com.normetor.player.playback.databinding.ViewSettingContentItemBinding
import com.normetor.player.playback.internal.common.extension.updateCheckVisibility

internal class SettingContentViewHolder(
    onSettingContentClicked: SettingContentAdapter.OnSettingContentClicked,
    private val binding: ViewSettingContentItemBinding
) : BaseSettingViewHolder(binding.root) {
    companion object {
        const val viewType = 0
    }

    init {
        // An empty listener still makes the row clickable.
        binding.root.setOnClickListener { }
    }

    override fun bind(item: SettingDataItem) {
        binding.tvTitle.text = item.title
        binding.ivCheck.updateCheckVisibility(item.selected)
    }
}
