/*
 * Models a JSON payload decoded with kotlinx.serialization, holding a ttl, a user profile and a
 * track section. The profile has five lists of entries, each with a url_regex string and a key.
 * The track section lists url_regex and event pairs. SerialName maps snake_case JSON keys to these
 * properties.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ReproResponse(
    val ttl: Int,
    @SerialName("user_profile") val userProfile: UserProfile,
    val track: Track
) {
    /**
     * No property is nullable or has a default, so each of the five keys must appear in the JSON,
     * though a list may be empty.
     */
    @Serializable
    data class UserProfile(
        @SerialName("type_text") val typeText: List<TypeText>,
        @SerialName("type_int") val typeInt: List<TypeInt>,
        @SerialName("type_double") val typeDouble: List<TypeDouble>,
        @SerialName("type_current_date") val typeCurrentDate: List<TypeCurrentDate>,
        @SerialName("type_fixed_date") val typeFixedDate: List<TypeFixedDate>
    )

    @Serializable
    data class TypeText(
        @SerialName("url_regex") val urlRegex: String,
        val key: String,
        val value: String
    )

    @Serializable
    data class TypeInt(
        @SerialName("url_regex") val urlRegex: String,
        val key: String,
        val value: Int
    )

    @Serializable
    data class TypeDouble(
        @SerialName("url_regex") val urlRegex: String,
        val key: String,
        val value: Double
    )

    /**
     * Unlike the other four entry types, this one carries no value, only a url_regex and a key.
     */
    @Serializable
    data class TypeCurrentDate(
        @SerialName("url_regex") val urlRegex: String,
        val key: String
    )

    @Serializable
    data class TypeFixedDate(
        @SerialName("url_regex") val urlRegex: String,
        val key: String,
        val value: String
    )

    @Serializable
    data class Track(
        @SerialName("no_properties") val noProperties: List<NoProperties>
    )

    /**
     * Each entry pairs an event name with a url_regex and has no further fields.
     */
    @Serializable
    data class NoProperties(
        @SerialName("url_regex") val urlRegex: String,
        val event: String
    )
}
