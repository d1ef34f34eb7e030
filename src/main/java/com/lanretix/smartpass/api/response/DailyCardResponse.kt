/*
 * Declares the kotlinx.serialization model for one JSON object: DailyCardResponse holds the
 * top-level sections, and each section is a nested type that a Json decoder fills in. Every
 * property is nullable and none has a default, so with default Json settings each key must appear
 * in the input even when its value is null. Flags, ids, URLs and display periods all stay raw
 * strings, and callers interpret them. The only hand-written logic is the equality, hashing and
 * text form of WeatherUltravioletRays.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DailyCardResponse(
    @SerialName("enable") val enable: String?,

    @SerialName("daily_contents_info") val dailyContentsInfo: DailyContentsInfo?,

    @SerialName("default_index") val defaultIndex: List<String>?,

    @SerialName("index") val index: List<Index>?,

    @SerialName("edit_description") val editDescriptions: List<EditDescription>?,

    @SerialName("setting") val locationSetting: LocationSetting?,

    @SerialName("static_cards") val staticCards: List<StaticCard>?,

    @SerialName("weather_info") val weatherForecast: WeatherForecast?,

    @SerialName("weather_rain_cloud_radar") val weatherRainCloudRadar: WeatherRainCloudRadar?,

    @SerialName("total_navi") val totalNavi: TotalNavi?,

    @SerialName("weather_heatstroke") val weatherHeatstroke: WeatherHeatstroke?,

    @SerialName("navi_info") val naviInfo: NaviInfo?,

    @SerialName("weather_ultraviolet_rays") val weatherUltravioletRays: WeatherUltravioletRays?,

    @SerialName("gacha_info") val gachaInfo: GachaInfo?,

    @SerialName("dataoazukari_info") val dataOazukariInfo: DataOazukariInfo?,

    @SerialName("weather_clothes") val weatherClothes: WeatherClothes?,
) {
    /**
     * Holds one image string per theme, light and dark; either may be null.
     */
    @Serializable
    data class DailyContentsInfo(
        @SerialName("img_light")
        val imgLight: String?,
        @SerialName("img_dark")
        val imgDark: String?,
    )

    /**
     * The maintenance slot and status_1 through status_6 share one nested type, so each slot has
     * its own url and icon pair. Choosing which slot applies is left to callers.
     */
    @Serializable
    data class DataOazukariInfo(
        @SerialName("enable")
        val enable: String?,
        @SerialName("id")
        val id: String?,
        @SerialName("title")
        val title: String?,
        @SerialName("description")
        val description: String?,
        @SerialName("light_icon")
        val lightIcon: String?,
        @SerialName("dark_icon")
        val darkIcon: String?,
        @SerialName("maintenance")
        val maintenance: DataOazukari?,
        @SerialName("status_1")
        val status1: DataOazukari?,
        @SerialName("status_2")
        val status2: DataOazukari?,
        @SerialName("status_3")
        val status3: DataOazukari?,
        @SerialName("status_4")
        val status4: DataOazukari?,
        @SerialName("status_5")
        val status5: DataOazukari?,
        @SerialName("status_6")
        val status6: DataOazukari?,
    ) {
        /**
         * These lightIcon and darkIcon properties bind to the keys icon_img_url_light and
         * icon_img_url_dark, while the same names in DataOazukariInfo bind to light_icon and
         * dark_icon. Copying values between the two types by property name therefore mixes
         * different keys.
         */
        @Serializable
        data class DataOazukari(
            @SerialName("url")
            val url: String?,
            @SerialName("icon_img_url_light")
            val lightIcon: String?,
            @SerialName("icon_img_url_dark")
            val darkIcon: String?,
        )
    }

    /**
     * start and end stay unparsed strings, and any date parsing or ordering check happens
     * elsewhere. WeatherHeatstroke and WeatherUltravioletRays both use this type. Its generated
     * data-class equality is what WeatherUltravioletRays.equals relies on for displayPeriod.
     */
    @Serializable
    data class DisplayPeriod(
        @SerialName("start") val start: String?,
        @SerialName("end") val end: String?,
    )

    /**
     * Each entry of the edit_description list is an object with a text key rather than a bare
     * string.
     */
    @Serializable
    data class EditDescription(
        @SerialName("text") val text: String?,
    )

    /**
     * GachaInfo and WeatherClothes read the same seven keys but are separate types, so a change to
     * one does not carry over to the other.
     */
    @Serializable
    data class GachaInfo(
        @SerialName("enable") val enable: String?,
        @SerialName("id") val id: String?,
        @SerialName("title") val title: String?,
        @SerialName("description") val description: String?,
        @SerialName("light_icon") val lightIcon: String?,
        @SerialName("dark_icon") val darkIcon: String?,
        @SerialName("url") val url: String?,
    )

    @Serializable
    data class Index(
        val title: String?,
        val description: String?,
        val ids: List<String>?
    )

    /**
     * The key "enable" comes from the property name, and the object itself is read from the
     * top-level "setting" key.
     */
    @Serializable
    data class LocationSetting(
        val enable: String?
    )

    // Every element must be present in the payload, even when its value is null.
    @Serializable
    data class NaviInfo(
        val enable: String?,
        val id: String?,
        val title: String?,
        val description: String?,
        @SerialName("light_icon")
        val lightIcon: String?,
        @SerialName("dark_icon")
        val darkIcon: String?,
        @SerialName("api_access")
        val apiAccess: String?,
        @SerialName("api_url")
        val apiUrl: String?,
        val url: String?,
        @SerialName("icon_img_url_light")
        val iconImgUrlLight: String?,
        @SerialName("icon_img_url_dark")
        val iconImgUrlDark: String?
    )

    // Every element must be present in the payload, even when its value is null.
    @Serializable
    data class StaticCard(
        val id: String?,
        val title: String?,
        val description: String?,
        @SerialName("light_icon")
        val lightIcon: String?,
        @SerialName("dark_icon")
        val darkIcon: String?,
        val url: String?
    )

    /**
     * TotalNavi, NaviInfo, WeatherForecast and WeatherRainCloudRadar share the same eleven keys
     * but are declared separately, so each must be edited on its own.
     */
    @Serializable
    data class TotalNavi(
        @SerialName("enable") val enable: String?,
        @SerialName("id") val id: String?,
        @SerialName("title") val title: String?,
        @SerialName("description") val description: String?,
        @SerialName("light_icon") val lightIcon: String?,
        @SerialName("dark_icon") val darkIcon: String?,
        @SerialName("api_access") val apiAccess: String?,
        @SerialName("api_url") val apiUrl: String?,
        @SerialName("url") val url: String?,
        @SerialName("icon_img_url_light") val iconImgUrlLight: String?,
        @SerialName("icon_img_url_dark") val iconImgUrlDark: String?,
    )

    /**
     * Its key set matches GachaInfo exactly.
     */
    @Serializable
    data class WeatherClothes(
        @SerialName("enable") val enable: String?,
        @SerialName("id") val id: String?,
        @SerialName("title") val title: String?,
        @SerialName("description") val description: String?,
        @SerialName("light_icon") val lightIcon: String?,
        @SerialName("dark_icon") val darkIcon: String?,
        @SerialName("url") val url: String?,
    )

    /**
     * This section is read from the "weather_info" key. Unannotated properties here use their own
     * names as keys.
     */
    @Serializable
    data class WeatherForecast(
        val enable: String?,
        val id: String?,
        val title: String?,
        val description: String?,
        @SerialName("light_icon") val lightIcon: String?,
        @SerialName("dark_icon") val darkIcon: String?,
        @SerialName("api_access") val apiAccess: String?,
        @SerialName("api_url") val apiUrl: String?,
        val url: String?,
        @SerialName("icon_img_url_light") val iconImgUrlLight: String?,
        @SerialName("icon_img_url_dark") val iconImgUrlDark: String?,
    )

    // All fields are required keys in the JSON, though each value may be null.
    @Serializable
    data class WeatherHeatstroke(
        val enable: String?,
        val id: String?,
        val title: String?,
        val description: String?,
        @SerialName("light_icon")
        val lightIcon: String?,
        @SerialName("dark_icon")
        val darkIcon: String?,
        @SerialName("display_period")
        val displayPeriod: DisplayPeriod?,
        @SerialName("api_access")
        val apiAccess: String?,
        @SerialName("api_url")
        val apiUrl: String?,
        val url: String?,
        @SerialName("icon_img_url_light")
        val iconImgUrlLight: String?,
        @SerialName("icon_img_url_dark")
        val iconImgUrlDark: String?,
    )

    // Rain cloud radar card; every key must be present in the JSON, though its value may be null.
    @Serializable
    data class WeatherRainCloudRadar(
        val enable: String?,
        val id: String?,
        val title: String?,
        val description: String?,
        @SerialName("light_icon")
        val lightIcon: String?,
        @SerialName("dark_icon")
        val darkIcon: String?,
        @SerialName("api_access")
        val apiAccess: String?,
        @SerialName("api_url")
        val apiUrl: String?,
        val url: String?,
        @SerialName("icon_img_url_light")
        val iconImgUrlLight: String?,
        @SerialName("icon_img_url_dark")
        val iconImgUrlDark: String?
    )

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
        // The check starts with identity, then uses an `is` test. The class is final, so only
        // instances of this exact class can match. It then compares the twelve properties in
        // declaration order and returns false at the first mismatch; two nulls count as equal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WeatherUltravioletRays) return false

            if (enable != other.enable) return false
            if (id != other.id) return false
            if (title != other.title) return false
            if (description != other.description) return false
            if (lightIcon != other.lightIcon) return false
            if (darkIcon != other.darkIcon) return false
            // This comparison uses DisplayPeriod's generated equality, so two distinct instances
            // with the same start and end are treated as equal.
            if (displayPeriod != other.displayPeriod) return false
            if (apiAccess != other.apiAccess) return false
            if (apiUrl != other.apiUrl) return false
            if (url != other.url) return false
            if (iconImgUrlLight != other.iconImgUrlLight) return false
            if (iconImgUrlDark != other.iconImgUrlDark) return false

            // Execution reaches this line only when all twelve properties matched.
            return true
        }

        // The hash folds the same twelve properties that equals compares, so equal objects always
        // hash alike. A property added to one of equals, hashCode or toString must be added to the
        // other two.
        override fun hashCode(): Int {
            // A null property contributes 0. For example, with all twelve properties null the
            // result is 0, and with only enable set (hash h) the result is h·31^11, which wraps
            // silently on Int overflow.
            var result = enable?.hashCode() ?: 0
            result = 31 * result + (id?.hashCode() ?: 0)
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (lightIcon?.hashCode() ?: 0)
            result = 31 * result + (darkIcon?.hashCode() ?: 0)
            // The DisplayPeriod hash also comes from its data-class implementation, which keeps it
            // consistent with the equality check above.
            result = 31 * result + (displayPeriod?.hashCode() ?: 0)
            result = 31 * result + (apiAccess?.hashCode() ?: 0)
            result = 31 * result + (apiUrl?.hashCode() ?: 0)
            result = 31 * result + (url?.hashCode() ?: 0)
            result = 31 * result + (iconImgUrlLight?.hashCode() ?: 0)
            result = 31 * result + (iconImgUrlDark?.hashCode() ?: 0)
            return result
        }

        // The output copies the data-class text format. Null properties print as "null", and
        // displayPeriod prints through its own data-class toString. Unlike a data class, this
        // class has no copy or componentN functions.
        override fun toString(): String {
            return "WeatherUltravioletRays(enable=$enable, id=$id, title=$title, description=$description, lightIcon=$lightIcon, darkIcon=$darkIcon, displayPeriod=$displayPeriod, apiAccess=$apiAccess, apiUrl=$apiUrl, url=$url, iconImgUrlLight=$iconImgUrlLight, iconImgUrlDark=$iconImgUrlDark)"
        }
    }
}
