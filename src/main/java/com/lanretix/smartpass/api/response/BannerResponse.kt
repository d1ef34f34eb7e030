/*
 * Holds one banner record decoded from JSON by kotlinx.serialization, with @SerialName mapping
 * snake_case keys onto camelCase properties; all start and end values stay raw strings, unparsed
 * here.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Image, admission term and specified period are nullable; every other field is non-null.
 */
@Serializable
data class BannerResponse(
    val id: Int,
    val title: String,
    @SerialName("image_large")
    val imageLarge: String?,
    val link: String,
    @SerialName("admission_term_started")
    val admissionTermStarted: String?,
    @SerialName("admission_term_ended")
    val admissionTermEnded: String?,
    @SerialName("specified_period")
    val specifiedPeriod: Int?,
    val priority: Int,
    @SerialName("public_started")
    val publicStarted: String,
    @SerialName("public_ended")
    val publicEnded: String,
)
