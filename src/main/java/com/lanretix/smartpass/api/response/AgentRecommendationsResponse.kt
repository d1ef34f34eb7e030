/*
 * Serializable payload pairing a respondent string with a list of UI component items and an
 * optional list of suggestion strings.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class AgentRecommendationsResponse(
    val respondent: String,
    val items: List<PontaChatApiResponse.UiComponentResponse>,
    val suggestions: List<String>?
)
