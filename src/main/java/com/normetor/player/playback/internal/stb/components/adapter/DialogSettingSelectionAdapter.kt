/*
 * Feeds a list of SettingDataItem values into a RecyclerView as two kinds of row: selectable
 * option rows and title rows. getItemViewType maps each item subtype to a view-type code.
 * onCreateViewHolder turns that code into the matching holder, and onBindViewHolder passes the
 * item to that holder's bind. List updates are diffed by SettingDataItemDiffCallback, which
 * compares items by equality.
 */
package com.normetor.player.playback.internal.stb.components.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.normetor.player.playback.databinding.AdapterVersionPanelItemBinding
import com.normetor.player.playback.databinding.AdapterVersionPanelTitleBinding
import com.normetor.player.playback.internal.mobile.dialog.setting.BaseSettingViewHolder
import com.normetor.player.playback.internal.mobile.dialog.setting.SettingDataItem

internal class DialogSettingSelectionAdapter : ListAdapter<SettingDataItem, RecyclerView.ViewHolder>(
    SettingDataItemDiffCallback()
) {
    /**
     * These are the view-type codes: 1 for option rows (subtitle, speed, audio, quality) and 0 for
     * title rows. getItemViewType and onCreateViewHolder must agree on them.
     */
    private val type1 = 1
    private val type2 = 0

    interface OnItemClickListener {
        fun onItemClick(index: Int)
    }

    /**
     * The listener is read only when a holder is created, so setting it after rows exist does not
     * reach those holders.
     */
    var onItemClickListener: OnItemClickListener? = null

    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
            is SettingDataItem.SubtitleTrackItem,
            is SettingDataItem.SpeedItem,
            is SettingDataItem.AudioTrackItem,
            is SettingDataItem.QualityItem -> type1

            is SettingDataItem.TitleItem -> type2
        }
    }

    /**
     * The cast is unchecked, which holds because both holders made by onCreateViewHolder extend
     * BaseSettingViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseSettingViewHolder).bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            type1 -> {
                SelectedVersionViewHolder(AdapterVersionPanelItemBinding.inflate(layoutInflater, parent, false), onItemClickListener)
            }

            type2 -> {
                SelectedVersionTitleViewHolder(
                    AdapterVersionPanelTitleBinding.inflate(
                        layoutInflater,
                        parent,
                        false
                    )
                )
            }

            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }
}
