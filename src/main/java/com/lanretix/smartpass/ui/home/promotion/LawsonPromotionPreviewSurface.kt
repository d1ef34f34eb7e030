/*
 * Renders a sample card in the used-coupon state for design-time viewing. It uses a Lottie
 * animation as the right visual and a bitmap as the left visual, with 12dp horizontal padding.
 * Both callbacks do nothing, so taps and load failures leave no visible effect here.
 */
package com.lanretix.smartpass.ui.home.promotion

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.LottieImageUrl
import com.lanretix.smartpass.ui.component.surfaceNoClick


@Composable
private fun Preview() {
    surfaceNoClick {
        // The light and dark URLs differ, so switching themes swaps which animation
        // resolveLottieUrl picks.
        val rightImage = LottieImageUrl(
            light = "https://images.example/img/promotion_right_001/lm/data.json",
            dark = "https://images.example/img/promotion_right_001/dm/data.json",
        )
        val leftImage = ImageUrl(
            light = "https://images.example/img/promotion_left_001.png",
            dark = "https://images.example/img/promotion_left_001.png",
        )
        // Building the CouponUsed subtype makes LawsonPromotion turn the used-coupon overlay on.
        val exchangedPromotionState = PromotionState.CouponUsed(
            couponId = PromotionState.CouponId("coupon_0"),
            url = "",
            leftImage = leftImage,
            rightImage = rightImage,
        )

        LawsonPromotion(
            promotionState = exchangedPromotionState,
            contentPadding = PaddingValues(horizontal = 12.dp),
            onClick = {},
            onFailed = {},
            modifier = Modifier,
        )
    }
}
