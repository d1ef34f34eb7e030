/*
 * Models a suggestion reply as a nullable list of hits, each holding one query string.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class BookPassSuggestionResponse(
    val hits: List<Item>?
) {
    @Serializable
    data class Item(val query: String)
}
