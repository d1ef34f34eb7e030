/*
 * Decodes a response listing campaign ids, plus an optional error with code, message, subcode and
 * nested status result.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to an empty id list and null errors; the JSON key campaign_ids maps to
 * campaignIds.
 */
@Serializable
data class EnteredCampaignResponse(
    @SerialName("campaign_ids")
    val campaignIds: List<Long> = emptyList(),
    val errors: Errors? = null
) {
    @Serializable
    data class Errors(
        val code: String,
        val message: String,
        val subcode: String? = null,
        val result: Result? = null
    ) {
        /**
         * Both fields are nullable and default to null.
         */
        @Serializable
        data class Result(
            val status: Int? = null,
            val message: String? = null
        )
    }
}
