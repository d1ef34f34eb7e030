/*
 * Decodes a report result: JSON "ver" fills version, while code and message accept null.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClickThroughReportResponse(
    @SerialName("ver")
    val version: String,
    val status: String,
    val code: String?,
    val message: String?,
)
