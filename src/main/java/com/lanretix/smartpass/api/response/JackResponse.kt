/*
 * Describes the JSON theme payload that kotlinx.serialization decodes into data classes, with
 * SerialName mapping snake_case keys to camelCase properties. A JackResponse holds a list of
 * themes. Each theme carries an on/off flag, a pair of public period strings and four screen
 * sections. The sections nest smaller types: per-device image pairs, colour codes, and buttons
 * whose images switch between default and selected states. The classes only hold data, so nothing
 * beyond decoding happens here.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JackResponse(
    val themes: List<ThemeResponse>
) {
    /**
     * The four section fields are nullable, so a null section in the payload decodes without
     * error. Each non-null section also has its own enable flag. The public_started and
     * public_ended values stay raw strings and are not parsed as dates here.
     */
    @Serializable
    data class ThemeResponse(
        @SerialName("id") val id: Int,
        @SerialName("name") val name: String,
        @SerialName("enable") val enable: Boolean,
        @SerialName("public_started") val publicStarted: String,
        @SerialName("public_ended") val publicEnded: String,
        @SerialName("splash") val splash: SplashResponse?,
        @SerialName("header") val header: HeaderResponse?,
        @SerialName("body") val body: BodyResponse?,
        @SerialName("footer") val footer: FooterResponse?,
    )

    @Serializable
    data class SplashResponse(
        val enable: Boolean,
        @SerialName("background_image_url") val backgroundImgUrl: ImageUrlResponse,
    )

    /**
     * The title logo is one plain URL string for all devices, while the background image has
     * separate phone and tablet entries.
     */
    @Serializable
    data class HeaderResponse(
        val enable: Boolean,
        @SerialName("titlelogo_image_url") val titlelogoImageUrl: String,
        @SerialName("background_image_url") val backgroundImageUrl: DeviceImageUrlResponse<String>,
        @SerialName("item_color_code") val itemColorCode: ItemColorCodeResponse,
    ) {
        @Serializable
        data class ItemColorCodeResponse(
            @SerialName("default") val default: String,
            @SerialName("badge") val badge: String,
            @SerialName("badge_text") val badgeText: String,
        )
    }

    @Serializable
    data class BodyResponse(
        val enable: Boolean,
        @SerialName("background_color_code") val backgroundColorCode: ColorResponse,
    )

    /**
     * The footer always has five buttons: home, three numbered ones and a center one. Only the
     * numbered buttons and the center button carry a url.
     */
    @Serializable
    data class FooterResponse(
        val enable: Boolean,
        @SerialName("background_image_url") val backgroundImageUrl: DeviceImageUrlResponse<String>,
        @SerialName("text_color_code") val textColorCode: SelectableColorCodeResponse,
        @SerialName("home_button") val homeButton: HomeButtonResponse,
        @SerialName("footer_button1") val footerButton1: FooterButtonResponse,
        @SerialName("footer_button2") val footerButton2: FooterButtonResponse,
        @SerialName("footer_button3") val footerButton3: FooterButtonResponse,
        @SerialName("center_button") val centerButton: CenterButtonResponse,
    ) {
        /**
         * Holds the footer label text colour in its normal and selected states.
         */
        @Serializable
        data class SelectableColorCodeResponse(
            @SerialName("default") val default: String,
            @SerialName("selected") val selected: String,
        )

        @Serializable
        data class HomeButtonResponse(
            @SerialName("image_url") val imageUrl: DeviceImageUrlResponse<SelectableImageUrlResponse>,
            val text: String,
        )

        @Serializable
        data class FooterButtonResponse(
            @SerialName("image_url") val imageUrl: DeviceImageUrlResponse<SelectableImageUrlResponse>,
            val text: String,
            val url: String,
        )

        @Serializable
        data class CenterButtonResponse(
            @SerialName("image_url") val imageUrl: DeviceImageUrlResponse<String>,
            val url: String,
        )
    }

    /**
     * T is String where one image per device is enough. T is SelectableImageUrlResponse where a
     * button needs four images, for example phone.default, phone.selected, tablet.default and
     * tablet.selected.
     */
    @Serializable
    data class DeviceImageUrlResponse<T>(
        val phone: T,
        val tablet: T,
    )

    @Serializable
    data class SelectableImageUrlResponse(
        @SerialName("default") val default: String,
        @SerialName("selected") val selected: String,
    )
}
