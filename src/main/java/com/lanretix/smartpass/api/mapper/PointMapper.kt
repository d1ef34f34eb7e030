/*
 * Walks a PointResponse top-down into PointData. invoke calls toPointData, which maps the point
 * exchange. The point exchange maps each creative banner and the default banner, and both of those
 * finish in toBanner.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.PointResponse
import com.lanretix.smartpass.api.response.PointResponse.BannerResponse
import com.lanretix.smartpass.api.response.PointResponse.CreativeBannerResponse
import com.lanretix.smartpass.api.response.PointResponse.PointExchangeResponse
import com.lanretix.smartpass.core.model.PointData

object PointMapper : Mapper<PointResponse, PointData> {
    override fun invoke(response: PointResponse) = response.toPointData()

    private fun PointResponse.toPointData() =
        PointData(pointExchange = pointExchange.toPointExchange())

    /**
     * mapTo builds a new ArrayList with one CreativeBanner per response entry, in the same order.
     * An empty response list gives an empty list.
     */
    private fun PointExchangeResponse.toPointExchange() =
        PointData.PointExchange(
            text = text,
            creativeBanners = creativeBanners.mapTo(ArrayList()) { it.toCreativeBanner() },
            defaultBanner = defaultBanner.toBanner(),
        )

    /**
     * The publicStarted and publicEnded values are carried over under the names publicStart and
     * publicEnd.
     */
    private fun CreativeBannerResponse.toCreativeBanner() =
        PointData.CreativeBanner(
            banner = banner.toBanner(),
            publicStart = publicStarted,
            publicEnd = publicEnded,
        )

    /**
     * Only imageUrl is converted here; url is copied as is.
     */
    private fun BannerResponse.toBanner() =
        PointData.Banner(
            imageUrl = imageUrl.toImageUrl(),
            url = url,
        )
}
