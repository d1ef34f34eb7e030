/*
 * Maps a nested serialized structure onto immutable data classes through kotlinx.serialization,
 * which reads it into objects and writes it back. The root Version holds an integer ttl, a
 * non-null homeNotification and a nullable section for each other feature. Each section is its own
 * nested serializable class, mostly made of optional strings. No property has a default value, so
 * with the default Json settings every key must appear in the input, even where null is allowed.
 * The classes hold no logic beyond what data classes generate.
 */
package com.lanretix.smartpass.core.model

import kotlinx.serialization.Serializable

/**
 * homeNotification is the only section declared non-null, so decoding fails when it is absent or
 * null.
 */
@Serializable
data class Version (
    val ttl: Int,
    val items: Items?,
    val tab: Tab?,
    val ttls: Ttls?,
    val search: List<Search>?,
    val reproPush: ReproPush?,
    val qrcodeLightUp: QrcodeLightUp?,
    val miniApp: MiniApp?,
    val videoDisplayControl: VideoDisplayControl?,
    val pontaPoint: PontaPoint?,
    val naviPushSettingControl: NaviPushSettingControl?,
    val weatherPushSettingControl: WeatherPushSettingControl?,
    val newsAppKDDIFail: NewsAppKDDIFail?,
    val homeNotification: HomeNotification,
    val lOLaMenu: List<LOLaMenuItem>?,
    val entertainmentUserSurvey: EntertainmentUserSurvey?,
    val auPaySdk: AuPaySdk?,
    val lwBarcodeUsedMessage: LwBarcodeUsedMessage?,
) {
    /**
     * All three slots share the UpdateInfo shape, and any of them may be null on its own.
     */
    @Serializable
    data class Items (
        val update: UpdateInfo?,
        val promote: UpdateInfo?,
        val maintenance: UpdateInfo?,
    ) {
        @Serializable
        data class UpdateInfo (
            val version: String?,
            val text: String?,
            val link: String?,
            val button: String?,
        )
    }

    /**
     * top holds a list of TabInfo, while each of the other three tabs holds a single TabInfo.
     */
    @Serializable
    data class Tab (
        val top: List<TabInfo>?,
        val byPurposeTop: TabInfo?,
        val myCouponTop: TabInfo?,
        val myPageTop: TabInfo?,
    ) {
        @Serializable
        data class TabInfo (
            val url: String?,
            val jumpUri: String?,
        )
    }

    /**
     * Unlike most sections, every field here is a non-nullable Int, so decoding needs each one
     * present and numeric.
     */
    @Serializable
    data class Ttls (
        val login: Int,
        val top: Int,
        val byPurposeTop: Int,
        val myCouponTop: Int,
        val myPageTop: Int,
    ) {
        // myPageTop stays a required field when deserializing; this constructor fills it with 0
        constructor(login: Int, top: Int, byPurposeTop: Int, myCouponTop: Int) :
            this(login, top, byPurposeTop, myCouponTop, 0)
    }

    @Serializable
    data class Search (
        val id: String?,
        val name: String?,
        val fill: String?,
        val url: String?,
        val selectTargetUrlList: List<SelectTarget>?,
    ) {
        @Serializable
        data class SelectTarget (
            val url: String?,
        )
    }

    @Serializable
    data class ReproPush (
        val operationSwitch: String?,
    )

    @Serializable
    data class QrcodeLightUp (
        val lightUpSwitch: String?,
    )

    @Serializable
    data class VideoDisplayControl (
        val control: String?,
    )

    @Serializable
    data class MiniApp (
        val redirectUrl: String?,
    )

    @Serializable
    data class PontaPoint (
        val enable: String?,
        val pontaPointBar: PontaPointBar?,
    ) {
        @Serializable
        data class PontaPointBar (
            val enable: String?,
            val linkName: String?,
            val linkUrl: String?,
        )
    }

    @Serializable
    data class NaviPushSettingControl (
        val enable: String?,
        val url: String?,
    )

    @Serializable
    data class WeatherPushSettingControl (
        val enable: String?,
        val url: String?,
    )

    @Serializable
    data class NewsAppKDDIFail (
        val enable: String?,
    )

    /**
     * lineNum is a non-nullable Int, so decoding needs it present with a numeric value.
     */
    @Serializable
    data class HomeNotification (
        val lineNum: Int,
    )

    @Serializable
    data class LOLaMenuItem (
        val enable: String?,
        val url: String?,
        val name: String?,
        val _transitionPattern: String?,
        val _hiddenLineTypes: List<String>?,
    )

    @Serializable
    data class EntertainmentUserSurvey (
        val magazineImageUrl: String?,
        val comicImageUrl: String?,
        val musicImageUrl: String?,
        val movieImageUrl: String?,
    )

    @Serializable
    data class AuPaySdk (
        val enable: String?,
    )

    /**
     * enable is a string here as elsewhere, not a Boolean, so its type does not limit it to a
     * fixed set of values.
     */
    @Serializable
    data class LwBarcodeUsedMessage (
        val enable: String?,
        val text: String?,
    )
}
