package com.lanretix.smartpass.ui.favorite

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel.CouponContents
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel.CouponState
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel.MemberState
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel.MemberStatus

/**
 * Preview parameters pairing member states with coupon states
 *
 */
internal class FavoriteProvider : CollectionPreviewParameterProvider<Pair<MemberState, CouponState>>(
    listOf(
        Pair(
            first = MemberState.Success.Member(status = MemberStatus.PONTAPASS),
            second = CouponState.Success(
                listOf(
                    CouponContents(
                        couponId = 69899L,
                        logoImageUrl = "https://cdn.coupon.example/image/coupon/spass-top/69899_d0d35980743dca5e5d7713b8cb618bc5.png",
                        isOpen = false,
                        acquisitionPeriod1 = "",
                        title1 = "クーポンタイトル",
                        title2 = "ブランド名",
                        couponColor = 0,
                        categoryColor = "",
                        acquisitionPeriod2 = "2026年12月31日23時59分まで",
                        isNew = false,
                    ),
                    CouponContents(
                        couponId = 70150L,
                        logoImageUrl = "https://cdn.coupon.example/image/coupon/spass-top/70150_9198153e5d5178838158222aecac73ae.png",
                        isOpen = false,
                        acquisitionPeriod1 = "",
                        title1 = "クーポンタイトル".repeat(3),
                        title2 = "ブランド名".repeat(3),
                        couponColor = 0,
                        categoryColor = "",
                        acquisitionPeriod2 = "2026年12月31日23時59分まで",
                        isNew = true,
                    ),
                )
            ),
        ),
        Pair(
            first = MemberState.Success.Member(status = MemberStatus.PONTAPASS_LIGHT),
            second = CouponState.Success(emptyList()),
        ),
        Pair(
            first = MemberState.Success.NonMember,
            second = CouponState.Initial,
        ),
    )
)
