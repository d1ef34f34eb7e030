/*
 * Wraps one DailyContents.WeatherClothes record as a home daily item and derives its title, image
 * and link from that record; equality and hashing use only id and the record.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.pass.launcher.x.home.daily.serialize.DailyContents
import com.lanretix.smartpass.core.model.ImageUrl

class WeatherClothesItem(
    override val id: String,
    val weatherClothes: DailyContents.WeatherClothes
) : HomeDailyContentsItem {
    override val title: String = weatherClothes.title.orEmpty()
    /**
     * An image is built only when both the light and the dark icon are present; if either is null,
     * the whole value is null.
     */
    val imageUrl: ImageUrl? =
        if (weatherClothes.lightIcon != null && weatherClothes.darkIcon != null) {
            ImageUrl(weatherClothes.lightIcon, weatherClothes.darkIcon)
        } else {
            null
        }
    val url: String? = weatherClothes.url

    /**
     * The derived fields are skipped because they follow from weatherClothes, which keeps equals
     * consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is WeatherClothesItem -> false
            id != other.id -> false
            weatherClothes != other.weatherClothes -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + weatherClothes.hashCode()
        return result
    }

    override fun toString(): String {
        return "WeatherClothesItem(id=$id, weatherClothes=$weatherClothes)"
    }
}
