/*
 * Tells DiffUtil how two coupon lists differ, so that a RecyclerView can update only the rows that
 * changed.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.recyclerview.widget.DiffUtil

class CouponDiffCallback(
    private val oldList: List<TabFavoriteViewModelOld.CouponContents>,
    private val newList: List<TabFavoriteViewModelOld.CouponContents>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // Entries that share an id count as one item even if their other fields differ; DiffUtil
        // then calls areContentsTheSame to decide whether that item needs rebinding.
        return old.id == new.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        return old == new
    }
}
