/*
 * Runs as the content block of a lazy list. It adds one fixed-key header item showing the used
 * message, then one item per card. Each card's key, content type and body come from the helper
 * objects built here. The list size is read once per call, so it fixes the item count for that
 * pass.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

// Fills the lazy list with the used-message header followed by one item per barcode card.
class CouponBarcodeListItemsBuilder(
    val couponBarcodeList: List<CouponBarcodeCard>,
    val message: LwBarcodeUsedMessage,
    val isPontaEnabled: Boolean,
    val isCompact: Boolean,
    val onItemClick: (Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val list = couponBarcodeList
        val message = this.message
        // With an empty card list, only this header is added.
        scope.item(
            "lwBarcodeUsedMessage",
            null,
            composableLambdaInstance(
                1730228273,
                true,
                LwBarcodeMessageItem(message)
            )
        )
        val keyProvider = CouponCardItemKeyProvider()
        val size = list.size
        // Item keys come from each card's couponId, not its index.
        val itemsKeys = ItemsIndexedKeys(keyProvider, list)
        val itemsContentType = ItemsIndexedContentType(list)
        val isCompact = this.isCompact
        val onItemClick = this.onItemClick
        val isPontaEnabled = this.isPontaEnabled
        scope.items(
            size,
            itemsKeys,
            itemsContentType,
            composableLambdaInstance(
                2039820996,
                true,
                ItemsIndexedItemContent(list, isPontaEnabled, isCompact, onItemClick)
            )
        )
    }
}
