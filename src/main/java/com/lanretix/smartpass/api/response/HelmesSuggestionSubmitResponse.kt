package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

/**
 * Result of reporting an accepted suggestion. errorCode 0 means success.
 */
@Serializable
data class HelmesSuggestionSubmitResponse(
    val errorCode: Int,
    val errorMessage: String = "",
)
