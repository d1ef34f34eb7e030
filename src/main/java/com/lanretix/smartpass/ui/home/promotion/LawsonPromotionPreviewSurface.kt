package com.lanretix.smartpass.ui.home.promotion

import android.net.Uri
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.LottieImageUrl
import com.lanretix.smartpass.ui.component.surfaceNoClick

import java.time.LocalDateTime

@Composable
private fun Preview() {
    surfaceNoClick {
        // The right slot uses a Lottie URL and the left a plain image URL, so both PromotionVisual
        // branches are composed.
        val rightImage = LottieImageUrl(
            lightUrl = Uri.parse(
                "https://images.example/img/promotion_right_001/lm/data.json"
            ),
        )
        val leftImage = ImageUrl(
            lightUrl = Uri.parse(
                "https://images.example/img/promotion_left_001.png"
            ),
        )
        val exchangedPromotionState = PromotionState.Exchange.Exchanged(
            promotionId = 0,
            type = PromotionType.LAWSON,
            promotionName = "promotion_name",
            leftImage = leftImage,
            rightImage = rightImage,
            couponCount = 1,
            couponId = "coupon_0",
            nextPromotionAvailableDate = LocalDateTime.of(2025, 1, 1, 0, 0, 0),
        )

        // The callbacks are no-ops, so failed loads in the preview simply leave their slot empty.
        LawsonPromotion(
            promotionState = exchangedPromotionState,
            contentPadding = PaddingValues(horizontal = 12.dp),
            onClick = {},
            onFailed = {},
            modifier = Modifier,
        )
    }
}
