/*
 * Serializable request body carrying campaign ids, encoded under the key campaign_ids.
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PostEnteredCampaignIdsBody(
    @SerialName("campaign_ids")
    val campaignIds: List<Long>,
)
