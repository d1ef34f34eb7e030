/*
 * Describes point exchange content: a text, a list of creative banners with public periods, and a
 * default banner.
 */
package com.lanretix.smartpass.core.model

data class PointData(
    val pointExchange: PointExchange
) {
    data class Banner(
        val imageUrl: ImageUrl,
        val url: String
    )

    data class CreativeBanner(
        val banner: Banner,
        override val publicStart: String,
        override val publicEnd: String
    ): HasPublicPeriod

    data class PointExchange(
        val text: String,
        val creativeBanners: ArrayList<CreativeBanner>,
        val defaultBanner: Banner
    )
}
