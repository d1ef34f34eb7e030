/*
 * Decodes an error reply: one wrapper whose error field holds a string code and message.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class PontaChatErrorResponse(
    val error: ErrorResponse
) {
    @Serializable
    data class ErrorResponse(
        val code: String,
        val message: String
    )
}
