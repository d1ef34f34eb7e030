/*
 * Setting-list row holder on a ConstraintLayout root; subclasses fill their views from one
 * SettingDataItem.
 */
package com.normetor.player.playback.internal.mobile.dialog.setting

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

internal abstract class BaseSettingViewHolder(itemView: ConstraintLayout) :
    RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: SettingDataItem)
}
