package com.lanretix.smartpass.preferences

import com.lanretix.smartpass.core.model.BannerType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Banner as cached in preferences. SerialName pins the JSON keys, so renaming properties keeps
 * cached data readable. Entries without a "type" key decode as SUBARU.
 */
@Serializable
data class BannerCache(
    @SerialName("id") val id: Int,
    @SerialName("title") val title: String,
    @SerialName("imageLarge") val imageLarge: String?,
    @SerialName("link") val link: String,
    @SerialName("admissionTermStarted") val admissionTermStarted: String?,
    @SerialName("admissionTermEnded") val admissionTermEnded: String?,
    @SerialName("specifiedPeriod") val specifiedPeriod: Int?,
    @SerialName("priority") val priority: Int,
    @SerialName("publicStarted") val publicStarted: String,
    @SerialName("publicEnded") val publicEnded: String,
    @SerialName("type") val type: BannerType = BannerType.SUBARU,
    @SerialName("isDelivery") val isDelivery: Boolean,
    @SerialName("isDeliveryLawson") val isDeliveryLawson: Boolean,
    @SerialName("contentAlt") val contentAlt: String
)
