/*
 * Wraps one user query string as a serializable request body.
 */
package com.lanretix.smartpass.api.request

import kotlinx.serialization.Serializable

@Serializable
data class PostPontaChatBody(
    val userQuery: String,
)
