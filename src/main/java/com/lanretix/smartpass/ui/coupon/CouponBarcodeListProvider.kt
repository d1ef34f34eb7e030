/*
 * Supplies three preview inputs for the coupon barcode list. Each card is built from previewCard
 * with copy, so only the overridden fields differ between cards. Each list goes through
 * withIndices() before it is wrapped. The cases use the LwBarcodeUsedMessage variants in order:
 * Empty, DefaultText, then CustomText.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity

/**
 * The first case has one plain card. The second has three cards: an Other discount, a Free
 * discount with lwBarcodeUsed set, and an unchanged card. The third has three cards, and only the
 * middle one is used.
 */
private class CouponBarcodeListProvider :
    CollectionPreviewParameterProvider<CouponBarcodeListPreviewParameter>(
        listOf(
            CouponBarcodeListPreviewParameter(
                couponBarcodeList = listOf(previewCard).withIndices(),
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty,
            ),
            CouponBarcodeListPreviewParameter(
                couponBarcodeList = listOf(
                    previewCard.copy(couponDiscountType = WeeklyLawsonEntity.Item.CouponDiscountType.Other),
                    previewCard.copy(
                        couponDiscountType = WeeklyLawsonEntity.Item.CouponDiscountType.Free,
                        lwBarcodeUsed = true,
                    ),
                    previewCard,
                ).withIndices(),
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.DefaultText,
            ),
            CouponBarcodeListPreviewParameter(
                couponBarcodeList = listOf(
                    previewCard,
                    previewCard.copy(lwBarcodeUsed = true),
                    previewCard,
                ).withIndices(),
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.CustomText(
                    "※クーポン使用後、数時間でバーコードが「使用済み」になるようです。"
                ),
            ),
        )
    )
