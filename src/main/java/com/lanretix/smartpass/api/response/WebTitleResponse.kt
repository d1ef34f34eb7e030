/*
 * Models a JSON reply whose replace_title list pairs URL regular expressions, held as plain
 * strings, with replacement titles.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebTitleResponse(
    @SerialName("replace_title")
    val replaceTitle: List<ReplaceTitle>,
) {
    @Serializable
    data class ReplaceTitle(
        @SerialName("url_regex")
        val urlRegex: String,
        val title: String,
    )
}
