package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable with no default, so each key must appear in the JSON but may hold
 * null. As a plain class, two instances are equal only if they are the same object.
 */
@Serializable
class DailyCardResponse(
    val enable: String?,
    val dailyContentsInfo: DailyContentsInfo?,
    val stringList: List<String>?,
    val indexes: List<Index>?,
    val editDescriptions: List<EditDescription>?,
    val locationSetting: LocationSetting?,
    val staticCards: List<StaticCard>?,
    val weatherForecast: WeatherForecast?,
    val weatherRainCloudRadar: WeatherRainCloudRadar?,
    val totalNavi: TotalNavi?,
    val weatherHeatstroke: WeatherHeatstroke?,
    val naviInfo: NaviInfo?,
    val dataOazukariInfo: DataOazukariInfo?
) {
    // All fields must be present in the input; each one may be null.
    @Serializable
    class WeatherUltravioletRays(
        val enable: String?,
        val id: String?,
        val title: String?,
        val description: String?,
        @SerialName("light_icon") val lightIcon: String?,
        @SerialName("dark_icon") val darkIcon: String?,
        @SerialName("display_period") val displayPeriod: DisplayPeriod?,
        @SerialName("api_access") val apiAccess: String?,
        @SerialName("api_url") val apiUrl: String?,
        val url: String?,
        @SerialName("icon_img_url_light") val iconImgUrlLight: String?,
        @SerialName("icon_img_url_dark") val iconImgUrlDark: String?
    ) {
        /**
         * Value equality over all twelve fields. Any field added to the constructor must be added
         * here and in hashCode, or equal objects may hash differently.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WeatherUltravioletRays) return false

            if (enable != other.enable) return false
            if (id != other.id) return false
            if (title != other.title) return false
            if (description != other.description) return false
            if (lightIcon != other.lightIcon) return false
            if (darkIcon != other.darkIcon) return false
            // Relies on DisplayPeriod's own equals.
            if (displayPeriod != other.displayPeriod) return false
            if (apiAccess != other.apiAccess) return false
            if (apiUrl != other.apiUrl) return false
            if (url != other.url) return false
            if (iconImgUrlLight != other.iconImgUrlLight) return false
            if (iconImgUrlDark != other.iconImgUrlDark) return false

            return true
        }

        /**
         * Uses the same fields in the same order as equals, and a null field counts as 0. If only
         * enable = "a" is set, the result is 97 × 31^11, wrapped to Int.
         */
        override fun hashCode(): Int {
            var result = enable?.hashCode() ?: 0
            result = 31 * result + (id?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (lightIcon?.hashCode() ?: 0)
            result = 31 * result + (darkIcon?.hashCode() ?: 0)
            result = 31 * result + (displayPeriod?.hashCode() ?: 0)
            result = 31 * result + (apiAccess?.hashCode() ?: 0)
            result = 31 * result + (apiUrl?.hashCode() ?: 0)
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + (iconImgUrlLight?.hashCode() ?: 0)
            result = 31 * result + (iconImgUrlDark?.hashCode() ?: 0)
            return result
        }

        /**
         * Prints every field, URLs included, with nothing masked.
         */
        override fun toString(): String {
            return "WeatherUltravioletRays(enable=$enable, id=$id, title=$title, description=$description, lightIcon=$lightIcon, darkIcon=$darkIcon, displayPeriod=$displayPeriod, apiAccess=$apiAccess, apiUrl=$apiUrl, url=$url, iconImgUrlLight=$iconImgUrlLight, iconImgUrlDark=$iconImgUrlDark)"
        }
    }
}
