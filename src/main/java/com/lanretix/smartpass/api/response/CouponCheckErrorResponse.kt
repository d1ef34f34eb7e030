/*
 * Describes a coupon-check error payload that kotlinx.serialization decodes, where only `enable`
 * must be non-null.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class CouponCheckErrorResponse (
    val enable: Boolean,
    val title: String?,
    val text: List<String>?,
)
