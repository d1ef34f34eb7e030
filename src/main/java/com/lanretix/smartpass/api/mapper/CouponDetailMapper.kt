/*
 * Converts a coupon detail response from the API into the core CouponDetail model. The premium and
 * coupon types must match a known enum value, or the whole mapping fails with
 * SmartpassApiException.InvalidResponse; the code type is lenient and falls back to null. Nested
 * sections such as member, first, lot and term coupons, and device info, are copied only when
 * present. List fields are rebuilt as ArrayLists, and all other fields pass straight through
 * unchanged.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.CouponDetailResponse
import com.lanretix.smartpass.core.model.CodeType
import com.lanretix.smartpass.core.model.CouponDetail
import com.lanretix.smartpass.core.model.CouponType
import com.lanretix.smartpass.core.model.PremiumType

/**
 * A stateless object that implements the function type, so it can be handed to anything that
 * expects a (CouponDetailResponse) -> CouponDetail, such as a map call.
 */
internal object CouponDetailMapper : (CouponDetailResponse) -> CouponDetail {

    override fun invoke(response: CouponDetailResponse): CouponDetail {
        // This is a strict lookup. first throws NoSuchElementException when no entry's value
        // equals the raw premiumType, and that exception is rethrown as InvalidResponse. If
        // several entries share a value, the first one in declaration order wins.
        val premiumType = try {
            PremiumType.entries.first { it.value == response.premiumType }
        } catch (e: NoSuchElementException) {
            throw SmartpassApiException.InvalidResponse(e)
        }
        // This uses the same strict rule as premiumType, so an unknown coupon type rejects the
        // whole response rather than producing a partial model.
        val couponType = try {
            CouponType.entries.first { it.value == response.couponType }
        } catch (e: NoSuchElementException) {
            throw SmartpassApiException.InvalidResponse(e)
        }
        // mapTo fills a new ArrayList directly. An empty source list gives an empty list, not
        // null.
        val contentLineTypes = response.contentLineType.mapTo(ArrayList()) { CouponDetail.ContentLineType(it.lineType) }
        // map returns a read-only List here. It is copied into an ArrayList when the model is
        // built below.
        val labels = response.labels.map {
            CouponDetail.Label(
                title = it.title,
                color = it.color,
                priority = it.priority,
                id = it.id
            )
        }
        val popIcons = response.popIcon.mapTo(ArrayList()) {
            CouponDetail.PopIcon(it.id, it.title)
        }
        // Each optional section maps null to null, so a response without it is still valid. Only
        // the sections that are present are converted field by field.
        val memberCoupon = response.memberCoupon?.let {
            CouponDetail.MemberCoupon(
                id = it.id,
                started = it.started,
                finished = it.finished,
                termRemark = it.termRemark
            )
        }
        val firstCoupon = response.firstCoupon?.let {
            CouponDetail.FirstCoupon(
                linkBtnText = it.linkBtnText,
                id = it.id,
                started = it.started,
                finished = it.finished,
                termRemark = it.termRemark

            )
        }
        val lotCoupon = response.lotCoupon?.let {
            CouponDetail.LotCoupon(
                id = it.id,
                image = it.image,
                description = it.description,
                wonText = it.wonText,
                loseText = it.loseText,
                loseTitle = it.loseTitle,
                loseUrl = it.loseUrl,
                linkBtnText = it.linkBtnText,
                started = it.started,
                finished = it.finished,
                termRemark = it.termRemark
            )
        }
        val termCoupon = response.termCoupon?.let {
            CouponDetail.TermCoupon(
                id = it.id,
                beforeText = it.beforeText,
                beforeImage = it.beforeImage,
                confirmText = it.confirmText,
                afterText = it.afterText,
                barcodeImage = it.barcodeImage,
                started = it.started,
                finished = it.finished,
                termRemark = it.termRemark
            )
        }
        // Unlike premiumType and couponType, this lookup never throws. Both a missing codeType and
        // a value that matches no CodeType entry end up as null.
        val codeType = response.codeType?.let { rawValue ->
            CodeType.entries.firstOrNull { it.value == rawValue }
        }
        val device = response.device?.let {
            CouponDetail.Device(
                android = it.android,
                ios = it.ios,
                afp = it.afp,
                junior = it.junior
            )
        }

        // Apart from the enums, lists and nested sections built above, every field is copied from
        // the response as it is, with no checks.
        return CouponDetail(
            id = response.id,
            brandId = response.brandId,
            cinnamonContentId = response.cinnamonContentId,
            status = response.status,
            title = response.title,
            publicStarted = response.publicStarted,
            publicEnded = response.publicEnded,
            topImage = response.topImage,
            spdayStarted = response.spdayStarted,
            spdayEnded = response.spdayEnded,
            premiumType = premiumType,
            admissionTermStarted = response.admissionTermStarted,
            admissionTermEnded = response.admissionTermEnded,
            everydayWeek = response.everydayWeek,
            everydayUseStarted = response.everydayUseStarted,
            everydayUseEnded = response.everydayUseEnded,
            everydayText = response.everydayText,
            couponType = couponType,
            publicRemark = response.publicRemark,
            image = response.image,
            linkedSns = response.linkedSns,
            snsImage = response.snsImage,
            agreementRequired = response.agreementRequired,
            agreementText = response.agreementText,
            memberText = response.memberText,
            usages = response.usages,
            requirements = response.requirements,
            externalLinkTypeAndroid = response.externalLinkTypeAndroid,
            externalLinkTypeIos = response.externalLinkTypeIos,
            navigationButtonTextAndroid = response.navigationButtonTextAndroid,
            navigationButtonTextIos = response.navigationButtonTextIos,
            navigationTextAndroid = response.navigationTextAndroid,
            navigationTextIos = response.navigationTextIos,
            navigationUrlAndroid = response.navigationUrlAndroid,
            navigationUrlIos = response.navigationUrlIos,
            isSmpsAppLimited = response.isSmpsAppLimited,
            contentLineType = contentLineTypes,
            labels = ArrayList(labels),
            popIcon = popIcons,
            memberCoupon = memberCoupon,
            firstCoupon = firstCoupon,
            lotCoupon = lotCoupon,
            termCoupon = termCoupon,
            codeType = codeType,
            device = device,
            fgCommonStatus = response.fgCommonStatus
        )
    }
}
