/*
 * Names six coupon detail states, among them loading, used, upcoming and Unknown.
 */
package com.lanretix.smartpass.ui.pickablecoupon

internal enum class CouponDetailStatus {
  Expired,
  ActiveLoading,
  ActiveNotUsed,
  ActiveUsed,
  ComingSoon,
  Unknown,
}
