/*
 * Describes a coupon course payload for kotlinx.serialization as four sections: selection, detail,
 * a list of descriptions and complete. Any section or field can be null, so readers must check
 * each one before use.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CouponCourseResponse(
    val selection: Selection?,
    val detail: Detail?,
    val description: List<Description>?,
    val complete: Complete?
) {

    @Serializable
    data class Selection(
        @SerialName("screen_name")
        val screenName: String?,
        @SerialName("title_type")
        val titleType: Int?,
        @SerialName("title_name")
        val titleName: String?,
        @SerialName("title_image")
        val titleImage: ImageUrl?,
        @SerialName("help_link_url")
        val helpLinkUrl: String?,
    )

    /**
     * Gives names to the Int codes that Selection.titleType holds: 1 for Text, 2 for Image.
     */
    enum class TitleType (val value: Int) {
        Text(1),
        Image(2);

        /**
         * The companion is empty, so any members it has must come from extension functions
         * declared on TitleType.Companion.
         */
        companion object
    }

    @Serializable
    data class Detail(
        @SerialName("screen_name")
        val screenName: String?
    )

    @Serializable
    data class Description(
        @SerialName("coupon_id")
        val couponId: String?,
        val title: String?,
        val image: ImageUrl?,
        val text: String?
    )

    @Serializable
    data class Complete(val image: ImageUrl?)

    /**
     * Holds a light and a dark URL for one image. Selection, Description and Complete all share
     * this type.
     */
    @Serializable
    data class ImageUrl(
        val light: String?,
        val dark: String?
    )

}
