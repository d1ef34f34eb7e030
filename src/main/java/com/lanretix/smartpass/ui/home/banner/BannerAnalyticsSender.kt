/*
 * Fills a Firebase analytics event's parameters for one banner click, working as a function object
 * that receives the params to change. The screen, category and action are set in every mode; only
 * mode 0 also sets the event label.
 */
package com.lanretix.smartpass.ui.home.banner

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.core.model.Banner

class BannerAnalyticsSender(
    private val analytics: BannerAnalytics,
    private val banner: Banner,
    private val position: Int,
    private val mode: Int
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        // Any mode other than 0 never writes eventLabel, so params keeps whatever label it already
        // had.
        when (mode) {
            0 -> {
                params.screenName = "ホーム"
                params.eventCategory = "ローテーションバナー"
                // The action text comes from BannerAnalytics for this banner and its position.
                params.eventAction = analytics.buildAnalyticsLabel(banner, position)
                params.eventLabel = "詳細ページ_遷移"
            }

            else -> {
                params.screenName = "ホーム"
                params.eventCategory = "ローテーションバナー"
                params.eventAction = analytics.buildAnalyticsLabel(banner, position)
            }
        }
    }
}
