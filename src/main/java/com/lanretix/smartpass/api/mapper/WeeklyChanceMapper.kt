/*
 * Converts a WeeklyChanceResponse into the WeeklyChance model as a two-level tree, where each
 * monthly campaign holds its title image and its list of weekly campaigns, both in response order.
 * Every image field goes through toImageUrl, while ids, URLs and public start and end values pass
 * through as they are. The object is itself a function, so it can be passed wherever a
 * (WeeklyChanceResponse) -> WeeklyChance is expected.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.WeeklyChanceResponse
import com.lanretix.smartpass.core.model.WeeklyChance

object WeeklyChanceMapper : (WeeklyChanceResponse) -> WeeklyChance {
    override fun invoke(response: WeeklyChanceResponse): WeeklyChance = response.toWeeklyChance()

    private fun WeeklyChanceResponse.toWeeklyChance(): WeeklyChance {
        val monthlyCampaigns = monthlyCampaigns.map { monthlyCampaign ->
            val titleImageUrl = monthlyCampaign.titleImageUrl.toImageUrl()

            // Each weekly campaign is rebuilt field by field, and only its four image fields are
            // converted. Nothing is filtered, so the output has exactly as many weekly campaigns
            // as the response.
            val weeklyCampaigns = monthlyCampaign.weeklyCampaigns.map { weeklyCampaign ->
                val campaignId = weeklyCampaign.campaignId
                val currentImageUrl = weeklyCampaign.currentImageUrl.toImageUrl()
                val futureImageUrl = weeklyCampaign.futureImageUrl.toImageUrl()
                val entryCompletedImageUrl = weeklyCampaign.entryCompletedImageUrl.toImageUrl()
                val pastNotEntryImageUrl = weeklyCampaign.pastNotEntryImageUrl.toImageUrl()
                val entryCompletedUrl = weeklyCampaign.entryCompletedUrl
                val publicStarted = weeklyCampaign.publicStarted
                val entryUrl = weeklyCampaign.entryUrl
                val publicEnded = weeklyCampaign.publicEnded

                WeeklyChance.WeeklyCampaign(
                    campaignId = campaignId,
                    entryUrl = entryUrl,
                    entryCompletedUrl = entryCompletedUrl,
                    publicStarted = publicStarted,
                    publicEnded = publicEnded,
                    currentImageUrl = currentImageUrl,
                    futureImageUrl = futureImageUrl,
                    entryCompletedImageUrl = entryCompletedImageUrl,
                    pastNotEntryImageUrl = pastNotEntryImageUrl,
                )
            }

            WeeklyChance.MonthlyCampaign(
                titleImageUrl = titleImageUrl,
                weeklyCampaigns = weeklyCampaigns,
            )
        }

        // Copying into a new ArrayList gives WeeklyChance a list separate from the one map
        // returned.
        return WeeklyChance(monthlyCampaigns = ArrayList(monthlyCampaigns))
    }
}
