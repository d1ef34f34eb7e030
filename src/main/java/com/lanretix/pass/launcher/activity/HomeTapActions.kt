/*
 * Turns a tap on an indexed home banner into a tap analytics event and, when the banner has a
 * link, a URL request to the view model.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.banner.BannerAnalyticsSender

/**
 * A tap on a rotation banner: reported with its position (from 1), then its link is opened.
 */
internal class BannerTapAction(
    private val viewModel: TabOsusumeViewModel,
) : (IndexedValue<Banner>) -> Unit {
    override fun invoke(indexedValue: IndexedValue<Banner>) {
        val (index, banner) = indexedValue
        // IndexedValue counts from 0, so the third banner (index 2) is reported as position 3.
        viewModel.bannerAnalytics.firebaseAnalyticsEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            BannerAnalyticsSender(viewModel.bannerAnalytics, banner, index + 1, 0),
        )
        // A banner with an empty link still sends the tap event but posts no URL.
        if (banner.link.isNotEmpty()) {
            viewModel.postUrl(banner.link)
        }
    }
}
