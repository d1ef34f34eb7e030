/*
 * Copies a banner response into a Banner, wrapping the id in BannerId and reusing the title as the
 * alt text. The two delivery flags are worked out from the title alone by checks on Banner.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.BannerResponse
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.BannerId

object BannerMapper : (BannerResponse) -> Banner {
    /**
     * Because both delivery flags depend only on the title, changing the title can change them as
     * well as the alt text.
     */
    override fun invoke(response: BannerResponse) =
        Banner(
            id = BannerId(response.id),
            priority = response.priority,
            specifiedPeriod = response.specifiedPeriod,
            title = response.title,
            imageLarge = response.imageLarge,
            link = response.link,
            admissionTermStarted = response.admissionTermStarted,
            admissionTermEnded = response.admissionTermEnded,
            publicStarted = response.publicStarted,
            publicEnded = response.publicEnded,
            contentAlt = response.title,
            isDelivery = Banner.isMenuTitle(response.title),
            isDeliveryLawson = Banner.isLawsonMenuTitle(response.title),
        )
}
