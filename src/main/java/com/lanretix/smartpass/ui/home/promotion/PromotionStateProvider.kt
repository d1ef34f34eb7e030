/*
 * Supplies one usable and one used coupon state, with blank ids, links and images, as parameters
 * for Compose previews of promotion content.
 */
package com.lanretix.smartpass.ui.home.promotion

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.ImageUrl

private class PromotionStateProvider : CollectionPreviewParameterProvider<PromotionState.Content>(
    listOf(
        PromotionState.CouponUsable(PromotionState.CouponId(""), "", ImageUrl("",""), ImageUrl("","")),
        PromotionState.CouponUsed(PromotionState.CouponId(""), "", ImageUrl("",""), ImageUrl("","")),
    )
)
