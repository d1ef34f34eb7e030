/*
 * Models the JSON reply of a batch video query for kotlinx.serialization: a list of items, each
 * pairing a button status with video info, plus an optional error exposed through the TelasaError
 * interface. Every property is nullable with a null default, so a key missing from the reply
 * decodes to null instead of failing. Snake_case JSON keys map to camelCase properties through
 * @SerialName.
 */
package com.lanretix.pass.launcher.http.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The override satisfies TelasaError, so a reply may carry items, an error, both or neither, and
 * callers must check each.
 */
@Serializable
data class BatchQuery(
    val items: List<Item>? = null,
    override  val error: TelasaError.Error? = null,
): TelasaError {

    /**
     * Either part may be null on its own, so an item can carry status without info or the reverse.
     */
    @Serializable
    data class Item(
        @SerialName("video_button_status")
        val videoButtonStatus: VideoButton? = null,
        @SerialName("video_info")
        val videoInfo: VideoInfo? = null,
    )

    /**
     * buttonType stays a raw String; no mapping to fixed values happens here.
     */
    @Serializable
    data class VideoButton(
        @SerialName("video_id")
        val videoId: Int? = null,
        val downloadable: Boolean? = null,
        @SerialName("has_been_played")
        val hasBeenPlayed: HasBeenPlayed? = null,
        @SerialName("button_type")
        val buttonType: String? = null,
        @SerialName("button_licenses")
        val buttonLicenses: List<License>? = null,
        @SerialName("is_favorite")
        val isFavorite: Boolean? = null,
        @SerialName("notify_me_when_ready")
        val notifyMeWhenReady: Boolean? = null,
        @SerialName("last_played_time_offset")
        val lastPlayedTimeOffset: Int? = null,
    )

    @Serializable
    data class HasBeenPlayed(
        @SerialName("seek_offset")
        val seekOffset: Int? = null,
        @SerialName("played_at")
        val playedAt: Int? = null,
    )

    @Serializable
    data class License(
        val license: String? = null,
        val info: LicenseInfo? = null,
    )

    /**
     * Prices and timestamps decode as Int, so a JSON number outside Int range makes decoding
     * throw; no field is computed from another here.
     */
    @Serializable
    data class LicenseInfo(
        val id: Int? = null,
        @SerialName("prices_id")
        val pricesId: Int? = null,
        @SerialName("price_tax_included")
        val priceTaxIncluded: Int? = null,
        @SerialName("price_tax_excluded")
        val priceTaxExcluded: Int? = null,
        @SerialName("price_tax")
        val priceTax: Int? = null,
        @SerialName("duration_in_hour")
        val durationInHour: Int? = null,
        @SerialName("publish_start_at")
        val publishStartAt: Int? = null,
        @SerialName("publish_end_at")
        val publishEndAt: Int? = null,
        @SerialName("public_start_at")
        val publicStartAt: Int? = null,
        @SerialName("public_end_at")
        val publicEndAt: Int? = null,
        @SerialName("coupon_usable")
        val couponUsable: Boolean? = null,
        @SerialName("expires_at")
        val expiresAt: Int? = null,
    )
}
