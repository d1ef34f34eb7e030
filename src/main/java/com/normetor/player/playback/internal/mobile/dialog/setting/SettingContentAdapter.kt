/*
 * Lists setting items in a RecyclerView, diffing with the given callback. Titles map to view type
 * 0 and get a title-only row. Quality, audio, subtitle and speed items map to type 1 and get a row
 * with a check icon and a title. Each row's layout is inflated and its binding assembled by hand,
 * throwing NullPointerException if a required child is missing.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.viewbinding.ViewBindings
import com.normetor.player.playback.databinding.ViewSettingContentItemBinding
import com.normetor.player.playback.databinding.ViewSettingTitleItemBinding
import com.lanretix.android.smartpass.R

internal class SettingContentAdapter(
    settingDataItemDiffCallback: SettingDataItemDiffCallback,
    private val onSettingContentClicked: OnSettingContentClicked
) : ListAdapter<SettingDataItem, BaseSettingViewHolder>(
    settingDataItemDiffCallback
) {
    /**
     * This when is an expression with no else, so it must cover every SettingDataItem subtype; a
     * new subtype needs a branch here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is SettingDataItem.TitleItem -> 0
            is SettingDataItem.QualityItem,
            is SettingDataItem.AudioTrackItem,
            is SettingDataItem.SubtitleTrackItem,
            is SettingDataItem.SpeedItem -> 1
        }
    }

    override fun onBindViewHolder(holder: BaseSettingViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * viewType comes from getItemViewType: 0 builds a title row, 1 builds a content row, and any
     * other value falls back to a title row.
     */
    override fun onCreateViewHolder(container: ViewGroup, viewType: Int): BaseSettingViewHolder {
        val inflater = LayoutInflater.from(container.context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.view_setting_title_item, container, false)
                val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title)
                    )
                SettingTitleViewHolder(
                    ViewSettingTitleItemBinding(view as ConstraintLayout, tvTitle)
                )
            }
            1 -> {
                val view = inflater.inflate(R.layout.view_setting_content_item, container, false)
                val ivCheck = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_check)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.iv_check)
                    )
                val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title)
                    )
                // Only content rows receive the click callback; title rows get none.
                SettingContentViewHolder(
                    onSettingContentClicked,
                    ViewSettingContentItemBinding(view as ConstraintLayout, ivCheck, tvTitle)
                )
            }
            else -> {
                val view = inflater.inflate(R.layout.view_setting_title_item, container, false)
                val tvTitle = ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_title)
                    )
                SettingTitleViewHolder(
                    ViewSettingTitleItemBinding(view as ConstraintLayout, tvTitle)
                )
            }
        }
    }

    /**
     * Declares no members; the fragment passes an empty object that implements it.
     */
    interface OnSettingContentClicked
}
