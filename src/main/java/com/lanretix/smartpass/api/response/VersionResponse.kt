/*
 * Describes the JSON body of a version response as a tree of kotlinx.serialization data classes:
 * the top-level class holds one nullable property per section, and each section is a nested class
 * decoded in the same pass. @SerialName binds snake_case keys to Kotlin names, and other
 * properties use their own names as keys. The classes hold no logic, so callers null-check each
 * section before reading it.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so with default Json settings every key must be present, even
 * when its value is null; a missing key fails the whole decode.
 */
@Serializable
data class VersionResponse(
    val ttl: String?,
    val items: Items?,
    val tab: Tab?,
    val ttls: Ttls?,
    val search: List<Search>?,
    @SerialName("repro_push")
    val reproPush: ReproPush?,
    @SerialName("qrcode_light_up")
    val qrcodeLightUp: QrcodeLightUp?,
    @SerialName("mini_app")
    val miniApp: MiniApp?,
    @SerialName("video_display_control")
    val videoDisplayControl: VideoDisplayControl?,
    @SerialName("ponta_point")
    val pontaPoint: PontaPoint?,
    @SerialName("navi_push_setting_control")
    val naviPushSettingControl: NaviPushSettingControl?,
    @SerialName("weather_push_setting_control")
    val weatherPushSettingControl: WeatherPushSettingControl?,
    @SerialName("news_app_kddi_fail")
    val newsAppKDDIFail: NewsAppKDDIFail?,
    @SerialName("home_notification")
    val homeNotification: HomeNotification?,
    @SerialName("lola_menu")
    val lOLaMenu: List<LOLaMenuItem>?,
    @SerialName("entertainment_user_survey")
    val entertainmentUserSurvey: EntertainmentUserSurvey?,
    @SerialName("au_pay_sdk")
    val auPaySdk: AuPaySdk?,
    @SerialName("lw_barcode_used_message")
    val lwBarcodeUsedMessage: LwBarcodeUsedMessage?,
) {
    /**
     * Switch values such as enable are kept as raw strings rather than booleans, so callers must
     * compare the text themselves.
     */
    @Serializable
    data class AuPaySdk(val enable: String?)

    @Serializable
    data class EntertainmentUserSurvey(
        @SerialName("magazine_image_url")
        val magazineImageUrl: String?,
        @SerialName("comic_image_url")
        val comicImageUrl: String?,
        @SerialName("music_image_url")
        val musicImageUrl: String?,
        @SerialName("movie_image_url")
        val movieImageUrl: String?,
    )

    /**
     * lineNum is the only non-nullable property in this file, so a null or absent line_num makes
     * decoding of the entire response fail.
     */
    @Serializable
    data class HomeNotification(
        @SerialName("line_num") val lineNum: Int,
    )

    /**
     * update, promote and maintenance share one shape, so a caller tells them apart only by which
     * slot is filled.
     */
    @Serializable
    data class Items(
        val update: UpdateInfo?,
        val promote: UpdateInfo?,
        val maintenance: UpdateInfo?,
    ) {
        @Serializable
        data class UpdateInfo(
            val version: String?,
            val text: String?,
            val link: String?,
            val button: String?,
        )
    }

    /**
     * Decoded from the lola_menu array in the JSON order; hiddenLineTypes stays null when the key
     * carries null, which is distinct from an empty list.
     */
    @Serializable
    data class LOLaMenuItem(
        val enable: String?,
        val url: String?,
        val name: String?,
        @SerialName("transition_pattern")
        val transitionPattern: String?,
        @SerialName("hidden_line_types")
        val hiddenLineTypes: List<String>?,
    )

    @Serializable
    data class LwBarcodeUsedMessage(
        val enable: String?,
        val text: String?,
    )

    @Serializable
    data class MiniApp(
        @SerialName("redirect_url")
        val redirectUrl: String?,
    )

    @Serializable
    data class NaviPushSettingControl(
        val enable: String?,
        val url: String?,
    )

    @Serializable
    data class NewsAppKDDIFail(
        val enable: String?,
    )

    /**
     * The outer enable and the bar's own enable are separate strings, and each is decoded
     * independently.
     */
    @Serializable
    data class PontaPoint(
        val enable: String?,
        @SerialName("ponta_point_bar")
        val pontaPointBar: PontaPointBar?,
    ) {
        @Serializable
        data class PontaPointBar(
            val enable: String?,
            @SerialName("link_name")
            val linkName: String?,
            @SerialName("link_url")
            val linkUrl: String?,
        )
    }

    @Serializable
    data class QrcodeLightUp(
        @SerialName("light_up_switch")
        val lightUpSwitch: String?,
    )

    @Serializable
    data class ReproPush(
        @SerialName("operation_switch")
        val operationSwitch: String?,
    )

    /**
     * The select_target key maps to selectTargetUrlList; each entry is an object that wraps a url
     * rather than a bare string.
     */
    @Serializable
    data class Search(
        val id: String?,
        val name: String?,
        val fill: String?,
        val url: String?,
        @SerialName("select_target")
        val selectTargetUrlList: List<SelectTarget>?,
    ) {
        @Serializable
        data class SelectTarget(
            val url: String?
        )
    }

    /**
     * top is a list of entries, while the other three tabs each hold a single TabInfo.
     */
    @Serializable
    data class Tab(
        val top: List<TabInfo>?,
        @SerialName("by_purpose_top")
        val byPurposeTop: TabInfo?,
        @SerialName("my_coupon_top")
        val myCouponTop: TabInfo?,
        @SerialName("my_page_top")
        val myPageTop: TabInfo?,
    ) {
        /**
         * url and jumpUri are both nullable, so either one can be absent on its own.
         */
        @Serializable
        data class TabInfo(
            val url: String?,
            @SerialName("jump_uri")
            val jumpUri: String?,
        )
    }

    /**
     * Every value is kept as a string, so any numeric use needs parsing by the caller.
     */
    @Serializable
    data class Ttls(
        val login: String?,
        val top: String?,
        @SerialName("by_purpose_top")
        val byPurposeTop: String?,
        @SerialName("my_coupon_top")
        val myCouponTop: String?,
    )

    /**
     * control is a free-form string rather than a fixed set of values.
     */
    @Serializable
    data class VideoDisplayControl(
        val control: String?,
    )

    /**
     * Has the same shape as NaviPushSettingControl but is a separate type bound to its own key.
     */
    @Serializable
    data class WeatherPushSettingControl(
        val enable: String?,
        val url: String?,
    )
}
