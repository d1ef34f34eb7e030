package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.core.model.WeeklyLawsonEntity

/**
 * バーコードシート表示用の値保持クラス。
 *
 * @property couponId クーポンID
 * @property couponImageUrlForBarcode クーポン画像URL
 * @property couponTitleForBarcode クーポン名
 * @property couponBarcodeImagePath バーコード生成画像のパス
 * @property couponDiscountType クーポンの割引種類
 * @property couponBarcodeText バーコードに変換した文字列
 * @property lwBarcodeUsed LW バーコードが使用済みか
 */
data class CouponBarcodeCard(
    val couponId: Long,
    val couponImageUrlForBarcode: String,
    val couponTitleForBarcode: String,
    val couponBarcodeImagePath: String,
    val couponDiscountType: WeeklyLawsonEntity.Item.CouponDiscountType,
    val couponBarcodeText: String,
    val lwBarcodeUsed: Boolean,
)
