/*
 * Models a weekly-chance JSON payload for kotlinx.serialization: a list of monthly campaigns, each
 * with a title image and its weekly campaigns, with snake_case keys mapped to properties through
 * SerialName.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default or is nullable, so decoding throws if any listed key is absent or
 * null.
 */
@Serializable
data class WeeklyChanceResponse(
    @SerialName("monthly_campaigns")
    val monthlyCampaigns: List<MonthlyCampaign>
) {
    @Serializable
    data class MonthlyCampaign(
        @SerialName("title_image_url")
        val titleImageUrl: ImageUrlResponse,
        @SerialName("weekly_campaigns")
        val weeklyCampaigns: List<WeeklyCampaign>
    )

    /**
     * Start and end times stay raw strings with no date parsing here, and choosing among the four
     * image fields is left to callers.
     */
    @Serializable
    data class WeeklyCampaign(
        @SerialName("campaign_id")
        val campaignId: Long,
        @SerialName("entry_url")
        val entryUrl: String,
        @SerialName("entry_completed_url")
        val entryCompletedUrl: String,
        @SerialName("public_started")
        val publicStarted: String,
        @SerialName("public_ended")
        val publicEnded: String,
        @SerialName("current_image_url")
        val currentImageUrl: ImageUrlResponse,
        @SerialName("future_image_url")
        val futureImageUrl: ImageUrlResponse,
        @SerialName("entry_completed_image_url")
        val entryCompletedImageUrl: ImageUrlResponse,
        @SerialName("past_not_entry_image_url")
        val pastNotEntryImageUrl: ImageUrlResponse
    )
}
