package com.lanretix.smartpass.ui.home.weekly

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.promotion.PromotionState

/**
 * Preview inputs: four success states that pair different shelf lists with each promotion state.
 */
private class WeeklyLawsonProvider :
    CollectionPreviewParameterProvider<TabOsusumeViewModel.WeeklyShelfState.Success>(
        run {
            /**
             * Copies every sample item with isCouponUsable forced to true. All other fields are
             * passed through unchanged.
             */
            val weeklyItemLawson = SampleWeeklyItem.copy(
                items = SampleWeeklyItem.items.map { item ->
                    WeeklyLawson.WeeklyLawsonItem(
                        couponState = item.couponState,
                        couponId = item.couponId,
                        couponDisplayName = item.couponDisplayName,
                        publicStart = item.publicStart,
                        publicEnd = item.publicEnd,
                        linkUrl = item.linkUrl,
                        couponEnd = item.couponEnd,
                        imageUrl = item.imageUrl,
                        isCouponUsed = item.isCouponUsed,
                        isCouponUsable = true,
                        isPromotion = item.isPromotion,
                        isOtherItem = item.isOtherItem,
                        serialId = item.serialId,
                    )
                },
            )
            /**
             * Order of cases: a pickable course plus usable items; an empty title with a promotion
             * error; a pickable course with an empty title and a usable promotion; the plain
             * sample with a used promotion.
             */
            listOf(
                SampleSuccessState.copy(
                    shelves = listOf(
                        SamplePickableCourse,
                        weeklyItemLawson,
                    ),
                ),
                SampleSuccessState.copy(
                    shelves = listOf(
                        SampleWeeklyItem.copy(title = HomeTitleSettings.SubTitleData(ImageUrl("", ""), "")), // titleが空の場合
                    ),
                    promotionState = PromotionState.Error,
                ),
                SampleSuccessState.copy(
                    shelves = listOf(
                        SamplePickableCourse,
                        SampleWeeklyItem.copy(title = HomeTitleSettings.SubTitleData(ImageUrl("", ""), "")), // titleが空の場合
                    ),
                    promotionState = PromotionState.CouponUsable("", "", ImageUrl("", ""), ImageUrl("", "")),
                ),

                SampleSuccessState.copy(
                    shelves = listOf(
                        SampleWeeklyItem,
                    ),
                    promotionState = PromotionState.CouponUsed("", "", ImageUrl("", ""), ImageUrl("", "")),
                ),
            )
        },
    )
