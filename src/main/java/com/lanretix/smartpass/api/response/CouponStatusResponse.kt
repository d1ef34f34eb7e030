/*
 * Models a coupon's status as a kotlinx.serialization data class, mapping snake_case JSON keys to
 * camelCase properties through `@SerialName`.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property without a default must be present in the input or decoding fails, and nullable
 * ones may carry null. Only `lwBarcodeUsed` may be absent, and it then becomes false.
 */
@Serializable
data class CouponStatusResponse(
    val status: String?,
    val line: String?,
    @SerialName("admission_date")
    val admissionDate: String?,
    @SerialName("has_bbc")
    val hasBbc: Boolean?,
    val favorited: Boolean,
    val code: String?,
    val barcode: String?,
    @SerialName("has_stock")
    val hasStock: Boolean,
    val lotted: Boolean,
    val used: Boolean,
    val issued: Boolean,
    @SerialName("term_of_validity")
    val termOfValidity: Int?,
    @SerialName("fixed_term_of_validity")
    val fixedTermOfValidity: Int?,
    @SerialName("time_limit")
    val timeLimit: String?,
    @SerialName("coupon_used")
    val couponUsed: Boolean,
    @SerialName("lw_barcode_used")
    val lwBarcodeUsed: Boolean = false,
)
