/*
 * Describes one content item decoded from API JSON with kotlinx.serialization, mapping snake_case
 * keys to Kotlin properties and decoding the nested link and device objects along with it.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails if any key is missing; nullable properties accept
 * JSON null. Date fields stay raw strings and are not parsed here.
 */
@Serializable
data class ContentsResponse(
    @SerialName("id") val id: Long,
    @SerialName("type") val type: String,
    @SerialName("image") val image: String,
    @SerialName("link_outside") val outsideLink: Boolean,
    @SerialName("link") val link: Link?,
    @SerialName("title") val title: String,
    @SerialName("brand") val brand: String,
    @SerialName("brand_id") val brandId: Int,
    @SerialName("is_premium") val isPremium: Boolean,
    @SerialName("device") val device: DevicePropertiesResponse,
    @SerialName("is_person") val isPerson: Boolean,
    @SerialName("person_started") val personStarted: String?,
    @SerialName("person_ended") val personEnded: String?,
    @SerialName("survey_started") val surveyStarted: String?,
    @SerialName("survey_ended") val surveyEnded: String?,
    @SerialName("public_started") val publicStarted: String, // コンテンツの公開開始日時
    @SerialName("public_ended") val publicEnded: String // コンテンツの公開終了日時
) {
    /**
     * Both keys must still be present, though either value may be null.
     */
    @Serializable
    data class Link(
        @SerialName("android") val android: String?,
        @SerialName("ios") val ios: String?,
    )
}
