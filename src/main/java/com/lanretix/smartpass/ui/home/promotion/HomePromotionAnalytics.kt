package com.lanretix.smartpass.ui.home.promotion

import android.app.Application
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.core.model.HomePromotion
import javax.inject.Inject

/**
 * Analytics of the home promotion card. The Firebase event component is resolved once, when this
 * instance is constructed.
 */
internal class HomePromotionAnalytics @Inject constructor(
    application: Application
) {
    private val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    /** The promotion card was tapped. */
    fun sendTap(campaign: HomePromotion.Campaign) {
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "ホーム"
            eventCategory = "ホームプロモーション"
            eventAction = campaign.id
            eventLabel = "詳細_遷移"
        }
    }

    /** The promotion card was closed with its close button. */
    fun sendClose(campaign: HomePromotion.Campaign) {
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "ホーム"
            eventCategory = "ホームプロモーション"
            eventAction = campaign.id
            eventLabel = "閉じる"
        }
    }
}
