/*
 * Holds one coupon's details as a data class, with nested value types for labels, icons, device
 * flags and the member, first, lot and term sections. Almost every property is nullable, so
 * readers must handle null, and all dates and times stay as raw, unparsed strings.
 */
package com.lanretix.smartpass.core.model

/**
 * The three ArrayList properties are never null but may be empty, and because the lists are
 * mutable they can change after construction, which changes equals and hashCode. The four section
 * properties are each nullable, and nothing here requires exactly one to be set.
 */
data class CouponDetail(
    val id: Long,
    val brandId: Int?,
    val cinnamonContentId: String?,
    val status: String?,
    val title: String?,
    val publicStarted: String?,
    val publicEnded: String?,
    val topImage: String?,
    val spdayStarted: String?,
    val spdayEnded: String?,
    val premiumType: PremiumType,
    val admissionTermStarted: String?,
    val admissionTermEnded: String?,
    val everydayWeek: String?,
    val everydayUseStarted: String?,
    val everydayUseEnded: String?,
    val everydayText: String?,
    val couponType: CouponType,
    val publicRemark: String?,
    val image: String?,
    val linkedSns: Boolean?,
    val snsImage: String?,
    val agreementRequired: Boolean?,
    val agreementText: String?,
    val memberText: String?,
    val usages: String?,
    val requirements: String?,
    val externalLinkTypeAndroid: String?,
    val externalLinkTypeIos: String?,
    val navigationButtonTextAndroid: String?,
    val navigationButtonTextIos: String?,
    val navigationTextAndroid: String?,
    val navigationTextIos: String?,
    val navigationUrlAndroid: String?,
    val navigationUrlIos: String?,
    val isSmpsAppLimited: Boolean?,
    val contentLineType: ArrayList<ContentLineType>,
    val labels: ArrayList<Label>,
    val popIcon: ArrayList<PopIcon>,
    val memberCoupon: MemberCoupon?,
    val firstCoupon: FirstCoupon?,
    val lotCoupon: LotCoupon?,
    val termCoupon: TermCoupon?,
    val codeType: CodeType?,
    val device: Device?,
    val fgCommonStatus: Boolean?
) {
    data class ContentLineType(val lineType: String?)
    // Each flag is a nullable Boolean, so null differs from false; a check such as device?.android
    // == true counts null as unsupported.
    data class Device(
        val android: Boolean?,
        val ios: Boolean?,
        val afp: Boolean?,
        val junior: Boolean?,
    )
    // Like MemberCoupon, LotCoupon and TermCoupon, it keeps its started and finished bounds as
    // plain strings.
    data class FirstCoupon(
        val id: Int,
        val linkBtnText: String?,
        val started: String?,
        val finished: String?,
        val termRemark: String?
    )

    // priority is nullable, so sorting labels by it must place null entries explicitly.
    data class Label(
        val id: Int,
        val title: String?,
        val color: String?,
        val priority: Int?
    )

    data class LotCoupon(
        val id: Int,
        val image: String?,
        val description: String?,
        val wonText: String?,
        val loseText: String?,
        val loseTitle: String?,
        val loseUrl: String?,
        val linkBtnText: String?,
        val started: String?,
        val finished: String?,
        val termRemark: String?,
    )

    data class MemberCoupon(
        val id: Int,
        val started: String?,
        val finished: String?,
        val termRemark: String?
    )

    data class PopIcon(
        val id: Int,
        val title: String?
    )

    data class TermCoupon(
        val id: Int,
        val beforeText: String?,
        val beforeImage: String?,
        val confirmText: String?,
        val afterText: String?,
        val barcodeImage: String?,
        val started: String?,
        val finished: String?,
        val termRemark: String?
    )
}
