package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel.Coupon
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel.UiState

/**
 * Preview data with one entry per UiState. The Error entry carries a title and four messages, the
 * last one long, so that wrapping under the hanging indent can be checked. The Success entry holds
 * four coupons that differ only in id. Each has an empty image URL and null logCouponName and
 * code.
 */
internal class MultipleCouponSelectionProvider : CollectionPreviewParameterProvider<UiState>(
    listOf(
        UiState.Initial,
        UiState.Loading,
        UiState.Error(
            information = UiState.Error.Information(
                title = "以下の可能性があります。",
                messages = listOf(
                    "クーポンが予定配布数に達したため終了している",
                    "クーポンが期限切れになっている",
                    "クーポンが使用済みである",
                    "電波状況が不安定である（電波状況の良いところで再度お試しください）",
                ),
            ),
        ),
        UiState.Success(
            listOf(
                Coupon(
                    weeklyContent = CouponComponent.WeeklyContent(
                        couponId = 1,
                        couponDisplayName = "【100円引】黄金チキン(骨付き) クーポン",
                        couponDisplayImg = "",
                        couponDiscountType = CouponComponent.WeeklyContent.CouponDiscountType.Discount("100"),
                        type = CouponComponent.WeeklyContent.Type.Other,
                    ),
                    logCouponName = null,
                    code = null,
                ),
                Coupon(
                    weeklyContent = CouponComponent.WeeklyContent(
                        couponId = 2,
                        couponDisplayName = "【100円引】黄金チキン(骨付き) クーポン",
                        couponDisplayImg = "",
                        couponDiscountType = CouponComponent.WeeklyContent.CouponDiscountType.Discount("100"),
                        type = CouponComponent.WeeklyContent.Type.Other,
                    ),
                    logCouponName = null,
                    code = null,
                ),
                Coupon(
                    weeklyContent = CouponComponent.WeeklyContent(
                        couponId = 3,
                        couponDisplayName = "【100円引】黄金チキン(骨付き) クーポン",
                        couponDisplayImg = "",
                        couponDiscountType = CouponComponent.WeeklyContent.CouponDiscountType.Discount("100"),
                        type = CouponComponent.WeeklyContent.Type.Other,
                    ),
                    logCouponName = null,
                    code = null,
                ),
                Coupon(
                    weeklyContent = CouponComponent.WeeklyContent(
                        couponId = 4,
                        couponDisplayName = "【100円引】黄金チキン(骨付き) クーポン",
                        couponDisplayImg = "",
                        couponDiscountType = CouponComponent.WeeklyContent.CouponDiscountType.Discount("100"),
                        type = CouponComponent.WeeklyContent.Type.Other,
                    ),
                    logCouponName = null,
                    code = null,
                ),
            ),
        ),
    ),
)
