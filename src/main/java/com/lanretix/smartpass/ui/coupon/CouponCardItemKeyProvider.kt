package com.lanretix.smartpass.ui.coupon

// Builds the lazy list key for a barcode card.
class CouponCardItemKeyProvider : (Int, CouponBarcodeCard) -> Any {
    override fun invoke(index: Int, couponBarcodeCard: CouponBarcodeCard): Any {
        // The index is ignored; the key depends only on couponId and a fixed tag.
        return androidx.compose.animation.a_2.m(couponBarcodeCard.couponId, "item")
    }
}
