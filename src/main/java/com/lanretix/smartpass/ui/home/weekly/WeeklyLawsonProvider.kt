/*
 * Supplies preview data for the weekly shelf: a parameter provider yields four Success states
 * built from the shared samples SampleWeeklyItem, SamplePickableCourse and SampleSuccessState.
 * Each case copies SampleSuccessState and swaps its shelves and promotion state, so any edit to a
 * sample changes every case built from it. Across the four cases the promotion state covers
 * CouponUsable, CouponUsed and Error. The item-shelf sample also covers both a used and an unused
 * coupon card.
 */
package com.lanretix.smartpass.ui.home.weekly

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.ColorCode
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.core.model.WeeklyLawsonId
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.promotion.PromotionState

/**
 * The run block builds the whole list once, when the provider is constructed. In the first case
 * every coupon state becomes Active, but isCouponUsed is copied over, so the second sample item
 * still has isCouponUsed true and its card would show the used overlay. The mapping lists every
 * constructor argument by name, so a new WeeklyLawsonItem field must be added here too.
 */
private class WeeklyLawsonProvider :
    CollectionPreviewParameterProvider<TabOsusumeViewModel.WeeklyShelfState.Success>(
        run {
            /**
             * Copies every sample item with its coupon state forced to Active, so every coupon is usable. All other fields are
             * passed through unchanged.
             */
            val weeklyItemLawson = SampleWeeklyItem.copy(
                items = SampleWeeklyItem.items.map { item ->
                    WeeklyLawson.WeeklyLawsonItem(
                        couponState = WeeklyLawsonEntity.Item.CouponState.Active,
                        couponId = item.couponId,
                        couponDisplayName = item.couponDisplayName,
                        publicStart = item.publicStart,
                        publicEnd = item.publicEnd,
                        linkUrl = item.linkUrl,
                        couponEnd = item.couponEnd,
                        imageUrl = item.imageUrl,
                        isCouponUsed = item.isCouponUsed,
                        isDelivery = item.isDelivery,
                        isPromotion = item.isPromotion,
                        isOtherItem = item.isOtherItem,
                        serialId = item.serialId,
                    )
                },
            )
            /**
             * The cases are, in order: the course picker plus the all-Active item shelf, with
             * promotion Initial; an item shelf with blank subtitle text, with promotion Error; the
             * picker plus that blank-subtitle shelf, with promotion CouponUsable; and the
             * unmodified item shelf, with promotion CouponUsed. The promotion states use blank
             * ids, names and image URLs, so these previews show no real promotion images.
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
                        SampleWeeklyItem.copy(subTitle = HomeTitleSettings.SubTitleData("", ImageUrl("", ""))), // titleが空の場合
                    ),
                    promotionState = PromotionState.Error,
                ),
                SampleSuccessState.copy(
                    shelves = listOf(
                        SamplePickableCourse,
                        SampleWeeklyItem.copy(subTitle = HomeTitleSettings.SubTitleData("", ImageUrl("", ""))), // titleが空の場合
                    ),
                    promotionState = PromotionState.CouponUsable(PromotionState.CouponId(""), "", ImageUrl("", ""), ImageUrl("", "")),
                ),

                SampleSuccessState.copy(
                    shelves = listOf(
                        SampleWeeklyItem,
                    ),
                    promotionState = PromotionState.CouponUsed(PromotionState.CouponId(""), "", ImageUrl("", ""), ImageUrl("", "")),
                ),
            )
        },
    )

/**
 * Sample weekly item shelf for previews: two usable coupons, the second one already used.
 */
internal val SampleWeeklyItem = TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.WeeklyItem(
    subTitle = HomeTitleSettings.SubTitleData("今週のおトク", null),
    items = listOf(
        WeeklyLawson.WeeklyLawsonItem(
            WeeklyLawsonId(1), ImageUrl("", ""), WeeklyLawsonEntity.Item.CouponState.Active, "1", false,
        ),
        WeeklyLawson.WeeklyLawsonItem(
            serialId = WeeklyLawsonId(2),
            imageUrl = ImageUrl("", ""),
            couponState = WeeklyLawsonEntity.Item.CouponState.EndingSoon,
            couponId = "2",
            couponDisplayName = "クーポン",
            linkUrl = null,
            publicStart = "",
            publicEnd = "",
            isDelivery = false,
            couponEnd = 0L,
            isCouponUsed = true,
            isPromotion = false,
            isOtherItem = false,
        ),
    ),
)

/**
 * Sample pickable course shelf for previews: the course picker only.
 */
internal val SamplePickableCourse = TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.PickableCourse(
    subTitle = HomeTitleSettings.SubTitleData("コースを選ぶ", null),
    shelfItem = WeeklyLawson.WeeklyLawsonShelf(
        serialId = WeeklyLawsonId(10),
        images = WeeklyLawsonEntity.BaseItem.Images(
            ImageUrl("", ""), ImageUrl("", ""), ImageUrl("", ""), ImageUrl("", ""),
        ),
        title = "コース",
        shelfId = "shelf",
        linkUrl = null,
        couponPeriod = WeeklyLawson.CouponPeriod.Active,
    ),
    items = listOf(TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel.Select),
)

/**
 * Sample weekly frame for previews, holding the sample item shelf and no promotion.
 */
internal val SampleSuccessState = TabOsusumeViewModel.WeeklyShelfState.Success(
    frame = HomeTitleSettings.FrameData(
        frameType = HomeTitleSettings.FrameType.Weekly,
        card = HomeTitleSettings.CardData(ColorCode(0xFF1E88E5.toInt(), 0xFF1E88E5.toInt())),
        titleArea = HomeTitleSettings.TitleAreaData(
            title = HomeTitleSettings.TitleData("ウィークリーLAWSON", null, ImageUrl("", "")),
            subTitle = null,
        ),
    ),
    shelves = listOf(SampleWeeklyItem),
    promotionState = PromotionState.Initial,
)
