/*
 * Holds a decoded service-eligibility reply: a numeric status, two dates kept as strings, and an
 * optional error list.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class GetServiceEligibleUserInfoResponse(
    val serviceEligibleStatus: Int?,
    val serviceEligibleDate: String?,
    val pontaPassSubscribeDate: String?,
    val errors: List<Errors?>?
) {
    /**
     * Each error needs both a code and a message, though the list and its entries may be null.
     */
    @Serializable
    data class Errors(
        val code: String,
        val message: String
    )
}
