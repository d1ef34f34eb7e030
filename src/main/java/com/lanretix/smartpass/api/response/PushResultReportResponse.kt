/*
 * Decodes a JSON reply where key ver fills version; decoding fails if ver or status is absent.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PushResultReportResponse(
    @SerialName("ver")
    val version: String,
    val status: String,
    val code: String?,
    val message: String?,
)
