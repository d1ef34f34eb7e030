/*
 * Gson-mapped model of one advertisement: each property reads the JSON key named in its
 * annotation, and the class compares, hashes and prints by value over all ten fields, including
 * the two private validity bounds that have no public getter.
 */
package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName

/**
 * All properties have initializers, so the class has a no-argument constructor; Gson uses it,
 * which leaves any key missing from the JSON at its empty or zero default.
 */
class AdvertisementEntity {

    @SerializedName("id")
    val id: String = ""

    @SerializedName("image_url")
    val imageUrl: String = ""

    @SerializedName("audio_url")
    val audioUrl: String = ""

    @SerializedName("duration")
    val duration: Long = 0L

    @SerializedName("title")
    val title: String = ""

    @SerializedName("subtitle")
    val subtitle: String = ""

    @SerializedName("cta_text")
    val ctaText: String = ""

    @SerializedName("cta_url")
    val ctaUrl: String = ""

    /**
     * Kept private, yet still read by equals, hashCode and toString, so two ads with the same
     * public fields but different validity windows are unequal.
     */
    @SerializedName("valid_from")
    private val validFrom: Long = 0L

    @SerializedName("valid_to")
    private val validTo: Long = 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvertisementEntity) return false

        if (id != other.id) return false
        if (imageUrl != other.imageUrl) return false
        if (audioUrl != other.audioUrl) return false
        if (duration != other.duration) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (ctaText != other.ctaText) return false
        if (ctaUrl != other.ctaUrl) return false
        if (validFrom != other.validFrom) return false
        if (validTo != other.validTo) return false
        return true
    }

    /**
     * Combines the same ten fields as equals in the same order, multiplying by 31 at each step, so
     * objects that are equal under equals always hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + audioUrl.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + ctaText.hashCode()
        result = 31 * result + ctaUrl.hashCode()
        result = 31 * result + validFrom.hashCode()
        result = 31 * result + validTo.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdvertisementEntity(" +
                "id=$id, " +
                "imageUrl=$imageUrl, " +
                "audioUrl=$audioUrl, " +
                "duration=$duration, " +
                "title=$title, " +
                "subtitle=$subtitle, " +
                "ctaText=$ctaText, " +
                "ctaUrl=$ctaUrl, " +
                "validFrom=$validFrom, " +
                "validTo=$validTo" +
                ")"
    }
}
