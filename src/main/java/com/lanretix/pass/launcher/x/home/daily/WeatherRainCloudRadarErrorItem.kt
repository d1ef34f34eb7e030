/*
 * Error state of the rain cloud radar card, with an optional image and link and an isLocationError
 * flag for telling location failures apart; all five fields take part in value equality and in
 * hashing.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.smartpass.core.model.ImageUrl

class WeatherRainCloudRadarErrorItem(
    override val id: String,
    override val title: String,
    val url: String?,
    val imageUrl: ImageUrl?,
    val isLocationError: Boolean
) : WeatherRainCloudRadarItems {

    /**
     * Fields are checked in the same order that hashCode folds them, so equal items always produce
     * equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is WeatherRainCloudRadarErrorItem -> false
            id != other.id -> false
            title != other.title -> false
            url != other.url -> false
            imageUrl != other.imageUrl -> false
            isLocationError != other.isLocationError -> false
            else -> true
        }
    }

    /**
     * A null url or imageUrl contributes 0, and each earlier result is multiplied by 31, so the
     * order of the fields changes the final hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + isLocationError.hashCode()
        return result
    }

    override fun toString(): String {
        return "WeatherRainCloudRadarErrorItem(" +
            "id=$id, title=$title, url=$url, imageUrl=$imageUrl, isLocationError=$isLocationError)"
    }
}
