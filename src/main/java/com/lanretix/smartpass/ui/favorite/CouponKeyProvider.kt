package com.lanretix.smartpass.ui.favorite

class CouponKeyProvider(
    private val coupons: List<TabFavoriteViewModel.CouponContents>,
) : (Int) -> Any? {
    /**
     * The index must lie within coupons, since the list is read before returning.
     */
    override fun invoke(index: Int): Any? {
        val couponKey = coupons[index]
        // Every coupon item shares the same value.
        return "coupon_list"
    }
}
