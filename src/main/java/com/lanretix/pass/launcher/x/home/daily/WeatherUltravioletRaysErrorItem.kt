/*
 * Error-state ultraviolet card with an optional image and link and a flag marking location errors;
 * like the other weather error items, it is compared and hashed by value across all five fields.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.smartpass.core.model.ImageUrl

class WeatherUltravioletRaysErrorItem(
    override val id: String,
    override val title: String,
    val url: String?,
    val imageUrl: ImageUrl?,
    val isLocationError: Boolean
) : WeatherUltravioletRaysItems {

    /**
     * Any single field that differs, including the isLocationError flag, makes two items unequal.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is WeatherUltravioletRaysErrorItem -> false
            id != other.id -> false
            title != other.title -> false
            url != other.url -> false
            imageUrl != other.imageUrl -> false
            isLocationError != other.isLocationError -> false
            else -> true
        }
    }

    /**
     * Starts from the id hash, then for each further field computes 31 times the result plus that
     * field's hash, with null counting as 0; the Boolean flag goes last.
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
        return "WeatherUltravioletRaysErrorItem(" +
            "id=$id, title=$title, url=$url, imageUrl=$imageUrl, isLocationError=$isLocationError)"
    }
}
