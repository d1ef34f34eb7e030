/*
 * Holds one coupon's state as immutable data: seven Boolean flags are never null, while hasBbc and
 * every other field may be null.
 */
package com.lanretix.smartpass.core.model

data class CouponStatus(
    val status: String?,
    val line: String?,
    val admissionDate: String?,
    val hasBbc: Boolean?,
    val favorited: Boolean,
    val code: String?,
    val barcode: String?,
    val hasStock: Boolean,
    val lotted: Boolean,
    val used: Boolean,
    val issued: Boolean,
    val termOfValidity: Int?,
    val fixedTermOfValidity: FixedTermOfValidity?,
    val timeLimit: String?,
    val couponUsed: Boolean,
    val lwBarcodeUsed: Boolean
)
