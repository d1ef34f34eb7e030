/*
 * Error-state heatstroke card carrying an optional image and link, plus a flag that separates
 * location failures from other errors; equals and hashCode cover all five fields by value.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.smartpass.core.model.ImageUrl

class WeatherHeatstrokeErrorItem(
    override val id: String,
    override val title: String,
    val url: String?,
    val imageUrl: ImageUrl?,
    val isLocationError: Boolean
) : WeatherHeatstrokeItems {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is WeatherHeatstrokeErrorItem -> false
            id != other.id -> false
            title != other.title -> false
            url != other.url -> false
            imageUrl != other.imageUrl -> false
            isLocationError != other.isLocationError -> false
            else -> true
        }
    }

    /**
     * Follows the same field order as equals, folding with a factor of 31 and using 0 for a null
     * url or imageUrl; since true and false hash differently, two items that differ only in
     * isLocationError get different hashes.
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
        return "WeatherHeatstrokeErrorItem(" +
            "id=$id, title=$title, url=$url, imageUrl=$imageUrl, isLocationError=$isLocationError)"
    }
}
