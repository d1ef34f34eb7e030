/*
 * Maps a chat response to PontaChatData: respondent is copied, items are converted by
 * UiComponentResponsesMapper, and orEmpty turns a null suggestions value into an empty list.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.PontaChatApiResponse
import com.lanretix.smartpass.core.model.PontaChatData

object PontaChatMapper : Mapper<PontaChatApiResponse, PontaChatData> {
    override fun invoke(response: PontaChatApiResponse): PontaChatData =
        with(response) {
            PontaChatData(
                respondent = respondent,
                items = UiComponentResponsesMapper(response.items),
                suggestion = suggestions.orEmpty()
            )
        }
}
