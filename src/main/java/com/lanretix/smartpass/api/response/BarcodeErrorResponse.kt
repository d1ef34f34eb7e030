/*
 * Decodes an error payload as an enable flag with an optional title and text lines.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.Serializable

@Serializable
data class BarcodeErrorResponse(
    val enable: Boolean,
    val title: String?,
    val text: List<String>?,
)
