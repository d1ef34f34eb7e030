package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.banner.TapFunction
import kotlin.collections.IndexedValue

private class BannerClickHandler(
    private val viewModel: TabOsusumeViewModel,
) : (IndexedValue<Banner>) -> Unit {
    override fun invoke(indexedValue: IndexedValue<Banner>) {
        val index = indexedValue.index
        val banner = indexedValue.value
        val analytics = viewModel.bannerAnalytics
        // The position is sent 1-based, so index 0 is logged as 1 and index 2 as 3. The tap is
        // logged before postUrl runs.
        analytics.firebaseAnalyticsEvent.send(
            event = FirebaseAnalyticsCustomEvent.Tap,
            params = TapFunction(
                analytics,
                banner,
                index + 1, // represent position as 1-indexed
                0,
            ),
        )
        viewModel.postUrl(url = banner.link)
    }
}
