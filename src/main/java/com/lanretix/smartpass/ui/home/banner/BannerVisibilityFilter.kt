package com.lanretix.smartpass.ui.home.banner

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.Banner
import java.util.Date

class BannerVisibilityFilter(
    private val date: Date?,
    private val targetTime: Long,
    private val allowRestricted: Boolean,
    private val allowHidden: Boolean
) : (Banner) -> Boolean {
    override fun invoke(banner: Banner): Boolean {
        val publishStart = banner.publicStarted
        val publishEnd = banner.publicEnded
        val bannerTime = targetTime
        val imageUrl = banner.imageLarge
        // Every check must pass: inside the publish window at targetTime, active with targetTime
        // as visibleTime, a non-empty large image, and menu delivery and Lawson delivery banners only
        // when their flags allow them.
        return SmartPassApiResource.isShow(
            bannerTime,
            publishStart,
            publishEnd
        ) && banner.isActive(
            date,
            bannerTime
        ) && !imageUrl.isNullOrEmpty() && (allowRestricted || !banner.isDelivery) && (allowHidden || !banner.isDeliveryLawson)
    }
}
