/*
 * Builds the analytics label string for a banner at a given slot index. The constructor gets the
 * Firebase event component from the application-wide analytics singleton. Label building itself
 * uses only the banner, the admission date held by AppRepository, the system clock and the
 * NextRYUUZIN feature flag. That flag switches both the name and the title source for RYUUZIN
 * banners.
 */
package com.lanretix.smartpass.ui.home.banner

import android.app.Application
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.BannerType
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.feature.FeatureManager
import javax.inject.Inject

class BannerAnalytics @Inject constructor(
    application: Application,
    val featureManager: FeatureManager,
) {
    val firebaseAnalyticsEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent
        .getInstance(application)
        .firebaseEvent

    /**
     * Joins index, type name, id and title with underscores, then appends the status, which brings
     * its own leading underscore; e.g. index 2, SUBARU, id 15, title "Sale" with an active term
     * gives "2枠目_MOMO_15_Sale_入会期間限定".
     */
    fun buildAnalyticsLabel(banner: Banner, index: Int): String {

        // Only SUBARU banners with an admission term that covers the current time are marked as limited
        val status = if (
            (banner.type == BannerType.SUBARU) &&
            if (
                !banner.admissionTermStarted.isNullOrEmpty() ||
                !banner.admissionTermEnded.isNullOrEmpty() ||
                banner.specifiedPeriod != null
            ) {
                // Checked against AppRepository's admission date and the current epoch time in
                // milliseconds.
                banner.isActive(
                    AppRepository.admissionDate,
                    System.currentTimeMillis(),
                )
            } else {
                // With no admission start, end or specifiedPeriod set, isActive is never
                // called and the banner is not marked limited.
                false
            }
        ) "_入会期間限定" else ""

        val bannerName = when (banner.type) {
            BannerType.SUBARU -> {
                "MOMO"
            }
            BannerType.RYUUZIN -> {
                if (featureManager.isEnabled(FeatureFlag.NextRYUUZIN)) {
                    "HOUOU"
                } else {
                    "RYUUZIN"
                }
            }
            BannerType.REPRO -> {
                "Repro"
            }
        }

        val bannerTitle = when (banner.type) {
            BannerType.SUBARU,
            BannerType.REPRO -> banner.title

            BannerType.RYUUZIN -> {
                if (featureManager.isEnabled(FeatureFlag.NextRYUUZIN)) {
                    banner.contentAlt
                } else {
                    banner.title
                }.takeIf { it.isNotEmpty() } ?: "タイトルなし"
            }
        }

        return "${index}枠目_${bannerName}_${banner.id}_${bannerTitle}$status"
    }
}
