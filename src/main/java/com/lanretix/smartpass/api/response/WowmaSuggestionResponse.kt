/*
 * Deserialized suggestion payload: a nullable list of hits, each holding one query string.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
internal data class WowmaSuggestionResponse(
    val hits: List<Item>?
) {
    @Serializable
    data class Item(val query: String)
}
