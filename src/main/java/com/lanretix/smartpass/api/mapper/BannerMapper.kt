package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.BannerResponse
import com.lanretix.smartpass.core.model.Banner

/**
 * Maps a banner response to a Banner. Several model fields derive from the title.
 */
object BannerMapper : (BannerResponse) -> Banner {
    override fun invoke(response: BannerResponse) =
        Banner(
            id = response.id,
            priority = response.priority,
            imageUrl = null,
            isSpecifiedPeriod = response.specifiedPeriod,
            title = response.title,
            detailImageUrl = response.imageLarge,
            url = response.link,
            admissionTermStarted = response.admissionTermStarted,
            admissionTermEnded = response.admissionTermEnded,
            publicStarted = response.publicStarted,
            publicEnded = response.publicEnded,
            altText = response.title,
            isMenuTitle = Banner.isMenuTitle(response.title),
            isLawsonMenuTitle = Banner.isLawsonMenuTitle(response.title),
        )
}
