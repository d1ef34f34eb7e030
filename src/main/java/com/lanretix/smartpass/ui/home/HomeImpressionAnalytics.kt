/*
 * Sends home-screen impression events through the Firebase event component taken from
 * AnalyticsComponent at construction. The public sendImpression fills the screen, frame, label,
 * order and sub-label fields directly. trackImpression maps a HomeInformation.Information,
 * LimitedNotice or Notice to a layout name and a content name, then hands them to the private
 * overload, which builds the event through FavoriteEventFunction. Elements of any other type send
 * nothing.
 */
package com.lanretix.smartpass.ui.home

import android.app.Application
import com.lanretix.pass.launcher.app.analytics.firebase.FavoriteEventFunction
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.core.model.HomeInformation
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.Notice
import javax.inject.Inject

/**
 * ホーム画面Impressionアナリティクス
 *
 * @param application
 */
class HomeImpressionAnalytics @Inject constructor(application: Application) {
    val firebaseEvent: FirebaseAnalyticsEventComponent

    init {
        // Resolved once in init, so every later send reuses this component.
        val analyticsComponent = AnalyticsComponent.getInstance(application)
        firebaseEvent = analyticsComponent.firebaseEvent
    }

    /**
     * インプレッションをFirebaseに送信
     *
     * @param layoutName レイアウト名
     * @param contentName コンテンツ名
     * @param applicationId
     * @param perkId
     */
    @JvmName("sendLayoutImpression")
    private fun sendImpression(
        layoutName: String,
        contentName: String,
        applicationId: String? = null,
        perkId: String? = null
    ) {
        // The JVM name keeps this overload apart from the public sendImpression. When
        // trackImpression calls it, applicationId and perkId stay null.
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Impression) {
            FavoriteEventFunction(
                layoutName,
                7,
                contentName,
                applicationId,
                perkId,
            ).invoke(this)
        }
    }

    /**
     * Sends the impression of one item of a home frame: the frame key, the item's category, and
     * either its position in the frame or an event name.
     */
    fun sendImpression(
        frameId: String,
        category: String?,
        position: String? = null,
        event: String? = null,
    ) {
        // Only the screen name is fixed here; the other fields are set exactly as passed, nulls
        // included.
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Impression) {
            screenName = "ホーム"
            frameName = frameId
            contentLabel = category
            contentOrder = position
            eventLabelSub = event
        }
    }

    /**
     * インプレッションを送信
     *
     * @param element
     */
    fun trackImpression(element: Any) {
        val layoutName: String
        val contentName: String

        // Information gets fixed names, while LimitedNotice and Notice use the element's title as
        // the content name; the else branch returns before any name is set.
        when (element) {
            is HomeInformation.Information -> {
                layoutName = "修理代金サポート_ホームお知らせ枠"
                contentName = "修理代金エントリー"
            }

            is LimitedNotice -> {
                layoutName = "あなたへのお知らせ"
                contentName = element.title
            }

            is Notice -> {
                layoutName = "通常のお知らせ"
                contentName = element.title
            }

            else -> return
        }

        // Reached only for the three handled types.
        sendImpression(layoutName, contentName)
    }
}
