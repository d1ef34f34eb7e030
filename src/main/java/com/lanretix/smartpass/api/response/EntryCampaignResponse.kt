/*
 * Models a campaign entry reply decoded by kotlinx.serialization, mapping snake_case keys through
 * SerialName; every top-level field is nullable.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EntryCampaignResponse(
    val message: String?,
    @SerialName("created_at") val createdAt: String?,
    @SerialName("campaign_id") val campaignId: Long?,
    @SerialName("errors") val error: ErrorResponse?
) {
    /**
     * Decoding fails if code or message is missing from this object.
     */
    @Serializable
    data class ErrorResponse(
        val code: String,
        val message: String,
        val subcode: String?,
        val validationErrors: List<String>?
    )
}
