/*
 * Turns a decoded banner list response into UqBanner models, and rejects the whole response if any
 * banner has an empty field.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.response.UqBannerListResponse
import com.lanretix.smartpass.core.model.UqBanner

object UqBannerListMapper : (UqBannerListResponse) -> ArrayList<UqBanner> {

    @JvmStatic
    fun mapBanners(response: UqBannerListResponse): ArrayList<UqBanner> {
        // Each banner is checked in the order url, imageUrl, name, so the first empty field found
        // sets the error message. An empty banners list gives an empty result.
        return response.banners.map { banner ->
            if (banner.url.isEmpty()) {
                throw SmartpassApiException.InvalidResponse(
                    IllegalStateException("url was empty"), null, null
                )
            }
            if (banner.imageUrl.isEmpty()) {
                throw SmartpassApiException.InvalidResponse(
                    IllegalStateException("imageUrl was empty"), null, null
                )
            }
            if (banner.name.isEmpty()) {
                throw SmartpassApiException.InvalidResponse(
                    IllegalStateException("name was empty"), null, null
                )
            }

            UqBanner(
                url = banner.url,
                imageUrl = banner.imageUrl,
                name = banner.name,
            )
        } as ArrayList<UqBanner>
    }

    /**
     * Lets the object be passed wherever a mapping function is expected, while Java callers can
     * use the static mapBanners.
     */
    override fun invoke(response: UqBannerListResponse): ArrayList<UqBanner> {
        return mapBanners(response)
    }
}
