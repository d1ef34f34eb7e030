/*
 * Describes weekly campaigns grouped under monthly campaigns, each with a title image. A weekly
 * campaign carries entry URLs, public start and end values kept as plain strings, and four image
 * URLs whose names parallel the four StampType values.
 */
package com.lanretix.smartpass.core.model

data class WeeklyChance(
    val monthlyCampaigns: ArrayList<MonthlyCampaign>
) {
    data class MonthlyCampaign(
        val titleImageUrl: ImageUrl,
        val weeklyCampaigns: List<WeeklyCampaign>
    )

    data class WeeklyCampaign(
        val campaignId: Long,
        val entryUrl: String,
        val entryCompletedUrl: String,
        val publicStarted: String,
        val publicEnded: String,
        val currentImageUrl: ImageUrl,
        val futureImageUrl: ImageUrl,
        val entryCompletedImageUrl: ImageUrl,
        val pastNotEntryImageUrl: ImageUrl,
        val stampType: StampType
    ) {
        /**
         * Secondary constructor for callers that give no stamp state. It forwards every argument
         * by name and fixes stampType to CURRENT.
         */
        constructor(
            campaignId: Long,
            entryUrl: String,
            entryCompletedUrl: String,
            publicStarted: String,
            publicEnded: String,
            currentImageUrl: ImageUrl,
            futureImageUrl: ImageUrl,
            entryCompletedImageUrl: ImageUrl,
            pastNotEntryImageUrl: ImageUrl
        ) : this(
            campaignId = campaignId,
            entryUrl = entryUrl,
            entryCompletedUrl = entryCompletedUrl,
            publicStarted = publicStarted,
            publicEnded = publicEnded,
            currentImageUrl = currentImageUrl,
            futureImageUrl = futureImageUrl,
            entryCompletedImageUrl = entryCompletedImageUrl,
            pastNotEntryImageUrl = pastNotEntryImageUrl,
            stampType = StampType.CURRENT
        )
    }

    /**
     * CURRENT is the only value this code assigns. Because stampType is a val, copy(stampType =
     * ...) is how an instance gets another state.
     */
    enum class StampType {
        CURRENT, FUTURE, ENTRY_COMPLETED, PAST_NOT_ENTRY
    }
}
