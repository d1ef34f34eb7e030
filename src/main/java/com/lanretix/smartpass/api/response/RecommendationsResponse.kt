/*
 * Data class that decodes a reply whose "persons" key holds a list of ContentsResponse entries.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class RecommendationsResponse(
    val persons: List<ContentsResponse>
)
