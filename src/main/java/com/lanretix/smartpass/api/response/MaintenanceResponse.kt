/*
 * Maps a maintenance JSON payload into nested serializable classes: a principal entry with an
 * optional text link, and a manual section with an enable flag and a list of items.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName

@kotlinx.serialization.Serializable
data class MaintenanceResponse(
    @SerialName("maintenance_principal")
    val principal: PrincipalResponse,
    @SerialName("maintenance_manual")
    val manual: ManualResponse,
) {
    @kotlinx.serialization.Serializable
    data class PrincipalResponse(
        @SerialName("text_link")
        val textLink: TextLinkResponse?,
    )

    @kotlinx.serialization.Serializable
    data class ManualResponse(
        @SerialName("enable")
        val enable: Boolean,
        @SerialName("items")
        val items: List<ManualItemResponse>,
    )

    /**
     * The start and end dates stay raw strings, and nothing here parses or orders them.
     */
    @kotlinx.serialization.Serializable
    data class ManualItemResponse(
        val text: String,
        @SerialName("text_link")
        val textLink: TextLinkResponse?,
        @SerialName("start_date")
        val startDate: String,
        @SerialName("end_date")
        val endDate: String,
    )

    @kotlinx.serialization.Serializable
    data class TextLinkResponse(
        val text: String,
        val url: String,
    )
}
