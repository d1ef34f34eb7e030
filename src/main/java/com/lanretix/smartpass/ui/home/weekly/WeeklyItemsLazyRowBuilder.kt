/*
 * Fills a LazyRow scope with a single coupon panel first, followed by one panel per item. Both
 * kinds of entry share listState and receive their own FrameClickCallback.
 */
package com.lanretix.smartpass.ui.home.weekly

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed

import com.lanretix.smartpass.core.model.WeeklyLawson

class WeeklyItemsLazyRowBuilder(
    val items: List<WeeklyLawson.WeeklyLawsonItem>,
    val index: Int,
    val onClickMultipleCouponPanel: (Int) -> Unit,
    val couponPanelAction: FrameClickCallback<*>,
    val listState: LazyListState,
    val itemAction: FrameClickCallback<*>,
    val onClickItem: (Int, WeeklyLawson.WeeklyLawsonItem) -> Unit,
) : (LazyListScope) -> Unit {

    /**
     * Item keys come from ItemKeyFormatter(0): for example, the item at index 2 gets "2-" followed
     * by its serialId. Because the index is part of the key, keys stay unique even when two items
     * share a serialId.
     */
    override fun invoke(scope: LazyListScope) {
        // The fixed key and content type keep this panel's identity stable however the item list
        // changes.
        scope.item(
            key = "multiple_coupon_panel",
            contentType = "multiple_coupon_panel"
        ) { WeeklyItemPanelsContent(index, onClickMultipleCouponPanel, couponPanelAction, listState) }

        // キーは「位置-商品」の形
        scope.itemsIndexed(
            items = items,
            key = ItemKeyFormatter(0)
        ) { itemIndex, item -> WeeklyItemPanel(itemIndex, item, itemAction, listState, onClickItem) }
    }
}
