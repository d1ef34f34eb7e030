/*
 * Converts an agent recommendations response into chat data, handing item conversion to
 * UiComponentResponsesMapper and turning a missing suggestions list into an empty one.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.AgentRecommendationsResponse
import com.lanretix.smartpass.core.model.PontaChatData

object AgentRecommendationsMapper :
    (AgentRecommendationsResponse) -> PontaChatData {
    override fun invoke(response: AgentRecommendationsResponse) =
        PontaChatData(
            respondent = response.respondent,
            items = UiComponentResponsesMapper(response.items),
            suggestion = response.suggestions.orEmpty(),
        )
}
