/*
 * Holds a list of promotions, each with a coupon ID, a link, light and dark images for both sides,
 * and a public period.
 */
package com.lanretix.smartpass.core.model

data class LawsonPromotion(val promotions: ArrayList<Promotion>) {
    data class Promotion(
        val couponId: String,
        val linkUrl: String,
        val leftImage: LightDarkUrl,
        val rightImage: LightDarkUrl,
        override val publicStart: String,
        override val publicEnd: String,
    ) : HasPublicPeriod
}
