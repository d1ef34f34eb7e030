/*
 * Models the promotion area as a sealed set of states: initial, a usable coupon, a used coupon,
 * and an error, with the two coupon states sharing Content.
 */
package com.lanretix.smartpass.ui.home.promotion

import com.lanretix.smartpass.core.model.LightDarkUrl
import kotlin.jvm.JvmInline

sealed interface PromotionState {
    /**
     * Content lets UI code read the coupon id, link and both images without caring whether the
     * coupon is used.
     */
    sealed interface Content: PromotionState {
        val couponId: CouponId
        val url: String
        val leftImage: LightDarkUrl
        val rightImage: LightDarkUrl
    }

    /**
     * Wrapping the id keeps it apart from plain String fields such as url.
     */
    @JvmInline
    value class CouponId(val value: String) {
        override fun toString(): String = "CouponId(value=$value)"
    }

    data object Initial:PromotionState

    data class CouponUsable(
        override val couponId:CouponId,
        override val url:String,
        override val leftImage: LightDarkUrl,
        override val rightImage: LightDarkUrl,
    ):PromotionState, Content

    data class CouponUsed(
        override val couponId:CouponId,
        override val url:String,
        override val leftImage: LightDarkUrl,
        override val rightImage: LightDarkUrl,
    ):PromotionState, Content

    data object Error:PromotionState
}
