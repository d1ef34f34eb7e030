/*
 * Error-state forecast card holding an optional image and link besides id and title; it is
 * compared and hashed by value over all four fields.
 */
package com.lanretix.pass.launcher.x.home.daily

import com.lanretix.smartpass.core.model.ImageUrl

class WeatherForecastErrorItem(
    val imageUrl: ImageUrl?,
    override val id: String,
    override val title: String,
    val url: String?
) : WeatherForecastItems {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is WeatherForecastErrorItem -> false
            id != other.id -> false
            title != other.title -> false
            url != other.url -> false
            imageUrl != other.imageUrl -> false
            else -> true
        }
    }

    /**
     * Each step multiplies the running result by 31 before adding the next hash, and a null url or
     * imageUrl adds 0, following the fields that equals checks.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "WeatherForecastErrorItem(id=$id, title=$title, url=$url, imageUrl=$imageUrl)"
    }
}
