/*
 * Holds one notice decoded from JSON by kotlinx.serialization, with snake_case keys mapped to
 * camelCase properties through SerialName and with nested line types and device properties.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so the JSON must supply each one; only topStarted and topEnded can be
 * null, and all started and ended values stay raw strings.
 */
@Serializable
data class NoticeResponse(
    val id: Int,
    val title: String,
    val description: String,
    val link: String,
    val border: String,
    val status: String,

    @SerialName("top_status")
    val topStatus: Boolean,

    @SerialName("top_started")
    val topStarted: String?,

    @SerialName("top_ended")
    val topEnded: String?,

    @SerialName("notices_line_type")
    val noticesLineType: List<LineTypeResponse>,

    val device: DevicePropertiesResponse,

    val priority: Int,

    @SerialName("public_started")
    val publicStarted: String,

    @SerialName("public_ended")
    val publicEnded: String,
)
