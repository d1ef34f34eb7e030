/*
 * Holds the decoded JSON body of one coupon's detail as a kotlinx.serialization data model, with
 * no logic of its own. The outer class carries the flat coupon fields, and nested classes model
 * the list items and the optional sub-objects for each coupon kind. Every timestamp and image
 * reference stays a raw String, so any parsing or formatting is left to the code that reads these
 * objects.
 */
package com.lanretix.smartpass.api.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CouponDetailResponse(
    val id: Long,
    @SerialName("brand_id")
    val brandId: Int?,
    @SerialName("cinnamon_content_id")
    val cinnamonContentId: String?,
    val status: String?,
    val title: String?,
    @SerialName("public_started")
    val publicStarted: String?,
    @SerialName("public_ended")
    val publicEnded: String?,
    @SerialName("top_image")
    val topImage: String?,
    @SerialName("spday_started")
    val spdayStarted: String?,
    @SerialName("spday_ended")
    val spdayEnded: String?,
    @SerialName("premium_type")
    val premiumType: String,
    @SerialName("admission_term_started")
    val admissionTermStarted: String?,
    @SerialName("admission_term_ended")
    val admissionTermEnded: String?,
    @SerialName("everyday_week")
    val everydayWeek: String?,
    @SerialName("everyday_use_started")
    val everydayUseStarted: String?,
    @SerialName("everyday_use_ended")
    val everydayUseEnded: String?,
    @SerialName("everyday_text")
    val everydayText: String?,
    @SerialName("coupon_type")
    val couponType: String,
    @SerialName("public_remark")
    val publicRemark: String?,
    val image: String?,
    @SerialName("linked_sns")
    val linkedSns: Boolean?,
    @SerialName("sns_image")
    val snsImage: String?,
    @SerialName("agreement_required")
    val agreementRequired: Boolean?,
    @SerialName("agreement_text")
    val agreementText: String?,
    @SerialName("member_text")
    val memberText: String?,
    val usages: String?,
    val requirements: String?,
    @SerialName("external_link_type_android")
    val externalLinkTypeAndroid: String?,
    @SerialName("external_link_type_ios")
    val externalLinkTypeIos: String?,
    @SerialName("navigation_button_text_android")
    val navigationButtonTextAndroid: String?,
    @SerialName("navigation_button_text_ios")
    val navigationButtonTextIos: String?,
    @SerialName("navigation_text_android")
    val navigationTextAndroid: String?,
    @SerialName("navigation_text_ios")
    val navigationTextIos: String?,
    @SerialName("navigation_url_android")
    val navigationUrlAndroid: String?,
    @SerialName("navigation_url_ios")
    val navigationUrlIos: String?,
    @SerialName("is_smps_app_limited")
    val isSmpsAppLimited: Boolean?,
    @SerialName("content_line_type")
    val contentLineType: List<ContentLineType>,
    val labels: List<Label>,
    @SerialName("pop_icon")
    val popIcon: List<PopIcon>,
    @SerialName("member_coupon")
    val memberCoupon: MemberCoupon?,
    @SerialName("first_coupon")
    val firstCoupon: FirstCoupon?,
    @SerialName("lot_coupon")
    val lotCoupon: LotCoupon?,
    @SerialName("term_coupon")
    val termCoupon: TermCoupon?,
    @SerialName("code_type")
    val codeType: String?,
    val device: Device?,
    @SerialName("fg_common_status")
    val fgCommonStatus: Boolean?
) {

    // Wraps a single optional line type string per entry of the content_line_type array, which may
    // itself be empty.
    @Serializable
    data class ContentLineType(
        @SerialName("line_type")
        val lineType: String?
    )

    // A coupon label whose priority may be null; nothing in this class sorts or validates labels
    // by it.
    @Serializable
    data class Label(
        val id: Int,
        val title: String?,
        val color: String?,
        val priority: Int?
    )

    // Pop icon entry with a required numeric id and an optional title.
    @Serializable
    data class PopIcon(
        val id: Int,
        val title: String?
    )

    // Member-coupon details with their own started/finished window, kept separately from the
    // parent's public and admission periods.
    @Serializable
    data class MemberCoupon(
        val id: Int,
        val started: String?,
        val finished: String?,
        @SerialName("term_remark")
        val termRemark: String?
    )

    // Per-platform availability flags; each may be null, which readers must handle apart from an
    // explicit false.
    @Serializable
    data class Device(
        val android: Boolean?,
        val ios: Boolean?,
        val afp: Boolean?,
        val junior: Boolean?
    )

    // Lottery-coupon details, with separate won and lose texts plus a lose title and URL.
    @Serializable
    data class LotCoupon(
        val id: Int,
        val image: String?,
        val description: String?,
        @SerialName("won_text")
        val wonText: String?,
        @SerialName("lose_text")
        val loseText: String?,
        @SerialName("lose_title")
        val loseTitle: String?,
        @SerialName("lose_url")
        val loseUrl: String?,
        @SerialName("link_btn_text")
        val linkBtnText: String?,
        val started: String?,
        val finished: String?,
        @SerialName("term_remark")
        val termRemark: String?
    )

    // First-coupon details: button text plus its own validity window and term remark.
    @Serializable
    data class FirstCoupon(
        val id: Int,
        @SerialName("link_btn_text")
        val linkBtnText: String?,
        val started: String?,
        val finished: String?,
        @SerialName("term_remark")
        val termRemark: String?
    )

    // Term-coupon details, with text and an image for the before state, a confirm text, an after
    // text and a barcode image.
    @Serializable
    data class TermCoupon(
        val id: Int,
        @SerialName("before_text")
        val beforeText: String?,
        @SerialName("before_image")
        val beforeImage: String?,
        @SerialName("confirm_text")
        val confirmText: String?,
        @SerialName("after_text")
        val afterText: String?,
        @SerialName("barcode_image")
        val barcodeImage: String?,
        val started: String?,
        val finished: String?,
        @SerialName("term_remark")
        val termRemark: String?
    )
}
