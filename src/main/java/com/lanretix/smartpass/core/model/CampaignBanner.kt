/*
 * Holds one campaign banner: its typed id, log text, link, image and public start and end strings.
 */
package com.lanretix.smartpass.core.model

data class CampaignBanner(
    val id: CampaignBannerId,
    val logText: String,
    val url: String,
    val imageUrl: String,
    val publicStarted: String,
    val publicEnded: String,
)
