/*
 * Serializable request body that names one campaign by its id.
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostEntryCampaignBody(
    @SerialName("campaign_id")
    val campaignId: Long,
    @Required
    @SerialName("entry_type")
    val entryType: String? = null,
    @Required
    val gcid: String? = null,
)
