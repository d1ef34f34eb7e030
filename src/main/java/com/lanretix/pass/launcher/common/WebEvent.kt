/*
 * Serializable web event payload: a repro event name and GA4 parameters kept as raw JSON elements,
 * with both defaulting to null when absent.
 */
package com.lanretix.pass.launcher.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class WebEvent(
        @SerialName("repro_event_name")
        val reproEventName: String? = null,
        @SerialName("ga4_parameters")
        val ga4Parameters: Map<String, JsonElement?>? = null,
)
