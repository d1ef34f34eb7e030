/*
 * A kotlinx.serialization model of one video record decoded from JSON, with SerialName mapping
 * snake_case keys onto camelCase properties. Every property is nullable and defaults to null, so a
 * key missing from the payload decodes to null instead of failing. Nested data classes mirror the
 * nested JSON objects for images, synopses, genres, artists, plans and prices. The error property
 * overrides the one from TelasaError, so the same type can carry either video data or an error
 * body. canPlayVideo combines the tag check in isSmpre with the isFree flag.
 */
package com.lanretix.pass.launcher.http.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VideoInfo(
    val id: Int? = null,
    val name: String? = null,
    val images: Images? = null,
    @SerialName("age_restriction")
    val ageRestriction: String? = null,
    val synopses: Synopses? = null,
    @SerialName("share_url")
    val shareUrl: String? = null,
    val tags: List<String>? = null,
    val genres: List<Genre>? = null,
    @SerialName("is_new")
    val isNew: Boolean? = null,
    @SerialName("is_free")
    val isFree: Boolean? = null,
    @SerialName("title_id")
    val titleId: Int? = null,
    val subtitle: String? = null,
    @SerialName("short_display_title")
    val shortDisplayTitle: String? = null,
    val copyright: String? = null,
    @SerialName("year_of_production")
    val yearOfProduction: Int? = null,
    val duration: Double? = null,
    val artists: List<Artist>? = null,
    @SerialName("series_ids")
    val seriesIds: List<Int>? = null,
    @SerialName("has_trailer")
    val hasTrailer: Boolean? = null,
    @SerialName("subscription_plans")
    val subscriptionPlans: SubscriptionPlans? = null,
    val prices: Prices? = null,
    @SerialName("episode_ids")
    val episodeIds: List<Int>? = null,

    @SerialName("error")
    override val error: TelasaError.Error? = null
) : TelasaError {
    // Tag whose presence in tags makes the video playable without it being free
    private val TAG_SMPRE: String = "smpre"

    /**
     * Returns true when the tags contain the smpre tag or isFree is exactly true. A null isFree
     * counts as false, so tags ["smpre"] with isFree null gives true, while null tags with isFree
     * null gives false.
     */
    fun canPlayVideo(): Boolean {
        return isSmpre() || isFree == true
    }

    /**
     * The safe call and the comparison with true turn a null tags list into false rather than
     * null. Matching uses List.contains, so the tag must equal the string exactly, including case.
     */
    fun isSmpre(): Boolean {
        return tags?.contains(TAG_SMPRE) == true
    }

    /**
     * JSON keys such as "2xlarge" start with a digit and cannot be Kotlin identifiers, so
     * SerialName maps them to spelled-out property names.
     */
    @Serializable
    data class Images(
        @SerialName("2xlarge")
        val xxLarge: Image? = null,
        @SerialName("3xlarge")
        val xxxLarge: Image? = null,
        @SerialName("4xlarge")
        val xxxxLarge: Image? = null,
        val large: Image? = null,
        val medium: Image? = null,
        val small: Image? = null
    )

    @Serializable
    data class Image(
        val url: String? = null,
        val width: Int? = null,
        val height: Int? = null
    )

    @Serializable
    data class Synopses(
        @SerialName("has_long")
        val hasLong: Boolean? = null,
        val medium: String? = null
    )

    /**
     * parentGenre is a list of this same type, so genre hierarchies decode recursively to whatever
     * depth the JSON holds.
     */
    @Serializable
    data class Genre(
        val id: Int? = null,
        val name: String? = null,
        @SerialName("parent_genre")
        val parentGenre: List<Genre>? = null
    )

    @Serializable
    data class Artist(
        val id: Int? = null,
        val name: String? = null,
        val role: String? = null
    )

    /**
     * Both lists share the SubscriptionPlan shape, and either may be absent and decode to null
     * independently.
     */
    @Serializable
    data class SubscriptionPlans(
        val unlimited: List<SubscriptionPlan>? = null,
        @SerialName("ios_iap")
        val iosIap: List<SubscriptionPlan>? = null
    )

    @Serializable
    data class SubscriptionPlan(
        val id: Int? = null,
        @SerialName("subscription_plans_id")
        val subscriptionPlansId: Int? = null,
        @SerialName("publish_start_at")
        val publishStartAt: Int? = null,
        @SerialName("publish_end_at")
        val publishEndAt: Int? = null,
        @SerialName("public_start_at")
        val publicStartAt: Int? = null,
        @SerialName("public_end_at")
        val publicEndAt: Int? = null
    )

    @Serializable
    data class Prices(
        val ppv: List<Price>? = null
    )

    /**
     * Tax-included and tax-excluded amounts arrive as separate integers, and nothing here derives
     * one from the other.
     */
    @Serializable
    data class Price(
        val id: Int? = null,
        @SerialName("prices_id")
        val pricesId: Int? = null,
        @SerialName("price_tax_included")
        val priceTaxIncluded: Int? = null,
        @SerialName("price_tax_excluded")
        val priceTaxExcluded: Int? = null,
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
        val downloadable: Boolean? = null
    )
}
