/*
 * Carries a coupon check result: an enabled flag, a title and lines of text.
 */
package com.lanretix.smartpass.core.model

data class CouponCheckError(
    val enable: Boolean,
    val title: String,
    val text: List<String>,
)
