/*
 * Converts a WebTitleResponse into WebTitleData by turning each replaceTitle entry into a
 * ReplaceTitle of URL regex and title, keeping response order, inside a new ArrayList.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.WebTitleResponse
import com.lanretix.smartpass.core.model.WebTitleData

object WebTitleMapper : (WebTitleResponse) -> WebTitleData {
    override fun invoke(response: WebTitleResponse): WebTitleData = response.toWebTitleData()

    private fun WebTitleResponse.toWebTitleData(): WebTitleData {
        val replaceTitles = replaceTitle.map { title ->
            WebTitleData.ReplaceTitle(title.urlRegex, title.title)
        }

        return WebTitleData(ArrayList(replaceTitles))
    }
}
