/*
 * Holds a coupon's stock flag with optional issuance limit and issued count, read from JSON.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps the snake_case JSON keys onto these properties.
 */
@Serializable
data class CouponStocksResponse(
    @SerialName("id")
    val id: Long,
    val stock: Boolean,
    @SerialName("max_issuable_count")
    val maxIssuableCount: Long?,
    @SerialName("issued_count")
    val issuedCount: Long?
)
