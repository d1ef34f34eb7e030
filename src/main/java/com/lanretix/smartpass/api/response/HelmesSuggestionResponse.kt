package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * Suggestions for a query. errorCode 0 means success; any other value carries errorMessage.
 */
@Serializable
data class HelmesSuggestionResponse(
    val query: String = "",
    val suggestions: List<String> = emptyList(),
    val tracerId: String = "",
    val errorCode: Int,
    val errorMessage: String = "",
)
