/*
 * Declares the kotlinx.serialization model of a payload holding a ttl number, typed user-profile
 * entries and track entries, with snake_case JSON keys mapped through SerialName. Every entry
 * class carries a url_regex string and returns it unchanged as pattern from HasUrlMatcher, so code
 * written against that interface can handle all six entry kinds alike.
 */
package com.lanretix.smartpass.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails when any of ttl, user_profile or track is absent
 * from the input.
 */
@Serializable
data class ReproData(
    val ttl: Int,
    @SerialName("user_profile")
    val userProfile: UserProfile,
    val track: Track
) {
    @Serializable
    data class Track(
        @SerialName("no_properties")
        val noProperties: List<NoProperties>
    )

    @Serializable
    data class NoProperties(
        @SerialName("url_regex") val urlRegex: String,
        val event: String
    ) : HasUrlMatcher {
        override val pattern: String
            get() = urlRegex
    }


    /**
     * Each list is required but may be empty; entries are split by value type instead of one list
     * with a type field.
     */
    @Serializable
    data class UserProfile(
        @SerialName("type_text")
        val typeText: List<TypeText>,
        @SerialName("type_int")
        val typeInt: List<TypeInt>,
        @SerialName("type_double")
        val typeDouble: List<TypeDouble>,
        @SerialName("type_current_date")
        val typeCurrentDate: List<TypeCurrentDate>,
        @SerialName("type_fixed_date")
        val typeFixedDate: List<TypeFixedDate>,
    )

    @Serializable
    data class TypeText(
        @SerialName("url_regex") val urlRegex: String,
        val key: String,
        val value: String
    ) : HasUrlMatcher {
        override val pattern: String
            get() = urlRegex
    }

    @Serializable
    data class TypeInt(
        @SerialName("url_regex") val urlRegex: String,
        val key: String,
        val value: Int
    ) : HasUrlMatcher {
        override val pattern: String
            get() = urlRegex
    }

    @Serializable
    data class TypeDouble(
        @SerialName("url_regex") val urlRegex: String,
        val key: String,
        val value: Double
    ) : HasUrlMatcher {
        override val pattern: String
            get() = urlRegex
    }

    /**
     * Has no value field, unlike TypeFixedDate, whose date stays an undecoded string.
     */
    @Serializable
    data class TypeCurrentDate(
        @SerialName("url_regex") val urlRegex: String,
        val key: String
    ) : HasUrlMatcher {
        override val pattern: String
            get() = urlRegex
    }

    @Serializable
    data class TypeFixedDate(
        @SerialName("url_regex") val urlRegex: String,
        val key: String,
        val value: String
    ) : HasUrlMatcher {
        override val pattern: String
            get() = urlRegex
    }
}
