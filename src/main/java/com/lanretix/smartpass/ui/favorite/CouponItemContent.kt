/*
 * Renders one coupon row of a lazy list from its index: an 8dp full-width spacer on the level0
 * background, then the coupon with 16dp horizontal padding on the same background.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.SmartpassTheme

class CouponItemContent(
    private val coupons: List<TabFavoriteViewModel.CouponContents>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within coupons, or the list lookup throws.
        val item = coupons[index]
        // The first coupon gets no spacer, so the gaps fall only between rows; three coupons give
        // two spacers.
        if (index != 0) {
            Spacer(
                modifier = Modifier
                    .background(color = SmartpassTheme.colors.background.level0)
                    .height(8.dp)
                    .fillMaxWidth()
            )
        }
        FavoriteCouponItem(
            modifier = Modifier
                .background(color = SmartpassTheme.colors.background.level0)
                .padding(horizontal = 16.dp),
            couponsData = item
        )
    }
}
