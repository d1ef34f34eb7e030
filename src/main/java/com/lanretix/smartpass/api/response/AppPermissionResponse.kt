/*
 * Serializable status payload whose serialized "ver" key maps to version, while code and message
 * may be null.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppPermissionResponse(
    @SerialName("ver") val version: String,
    val status: String,
    val code: String?,
    val message: String?,
)
