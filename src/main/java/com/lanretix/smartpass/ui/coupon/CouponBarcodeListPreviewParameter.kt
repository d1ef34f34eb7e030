/*
 * Bundles the barcode card list and used-barcode message for previews.
 */
package com.lanretix.smartpass.ui.coupon

internal data class CouponBarcodeListPreviewParameter(
    val couponBarcodeList: List<CouponBarcodeCard>,
    val lwBarcodeUsedMessage: LwBarcodeUsedMessage,
)
