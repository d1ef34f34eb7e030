/*
 * Holds campaigns, each with a Long id and start and end strings.
 */
package com.lanretix.smartpass.core.model

data class GamplaCampaign(
    val campaigns: ArrayList<Campaign>,
) {
    data class Campaign(
        val id: Long,
        val publicStarted: String,
        val publicEnded: String,
    )
}
