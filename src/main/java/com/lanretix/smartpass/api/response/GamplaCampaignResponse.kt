/*
 * Decodes a campaigns list with kotlinx.serialization; each entry's public start and end stay raw
 * strings, and all fields are required.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GamplaCampaignResponse(
    val campaigns: List<Campaign>
) {
    @Serializable
    data class Campaign(
        val id: Long,
        @SerialName("public_started")
        val publicStarted: String,
        @SerialName("public_ended")
        val publicEnded: String
    )
}
