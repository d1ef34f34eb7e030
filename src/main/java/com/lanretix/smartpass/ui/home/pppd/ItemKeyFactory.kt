/*
 * Builds list keys from a position and an item id.
 */
package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel

/**
 * インデックスとアイテムからキーを作る
 */
class ItemKeyFactory : (Int, PontaPassPremiumDealPanel.Item) -> String {
    override fun invoke(
        index: Int,
        item: PontaPassPremiumDealPanel.Item,
    ): String {
        // Index 0 with id 1 gives "0-1"; the index prefix keeps repeated ids distinct.
        return "$index-${item.id}"
    }
}
