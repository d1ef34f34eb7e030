/*
 * Models a serializable reply with nullable data and error parts.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class LemonadeResponse(
    val data: Data?,
    val error: Error?
) {
    @Serializable
    data class Data(
        val systemAuIdHashCode: String
    )

    /**
     * Error payload, in which code and message are both required, non-null strings.
     */
    @Serializable
    data class Error(
        val code: String,
        val message: String
    )
}
