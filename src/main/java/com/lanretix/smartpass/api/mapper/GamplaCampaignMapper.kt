/*
 * Copies each campaign of the response into a GamplaCampaign.Campaign, keeping id and the public
 * start and end as they are, and collects them in a new ArrayList in response order.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.GamplaCampaignResponse
import com.lanretix.smartpass.core.model.GamplaCampaign

internal object GamplaCampaignMapper : (GamplaCampaignResponse) -> GamplaCampaign {

    override operator fun invoke(response: GamplaCampaignResponse): GamplaCampaign {
        return GamplaCampaign(
            campaigns = response.campaigns.mapTo(ArrayList()) { campaign ->
                GamplaCampaign.Campaign(
                    id = campaign.id,
                    publicStarted = campaign.publicStarted,
                    publicEnded = campaign.publicEnded,
                )
            }
        )
    }
}
