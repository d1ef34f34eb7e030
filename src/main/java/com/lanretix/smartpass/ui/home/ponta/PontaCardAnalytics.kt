/*
 * Sends Firebase tap and impression events for a given screen name through the firebaseEvent
 * component, which is taken from AnalyticsComponent for the injected Application. An impression
 * carries the label of an ImpressionType, which names the barcode outcome that was shown, together
 * with the screen name.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.app.Application

import com.google.firebase.analytics.FirebaseAnalytics
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent

import javax.inject.Inject

class PontaCardAnalytics @Inject constructor(
    application: Application
) {
    enum class ImpressionType(val eventLabel: String) {
        SUCCESS("Ponta会員バーコード表示"),
        LEGAL("Ponta会員バーコード_法人会員メッセージ表示"),
        NOT_CONNECTED("Ponta会員バーコード_未連携メッセージ表示"),
        NOT_DISPLAY("Ponta会員バーコード_Pontaカード表示不可メッセージ表示"),
        NETWORK_FAILED("Ponta会員バーコード_通信／APIエラーメッセージ表示"),
        CREATE_BARCODE_FAILED("Ponta会員バーコード_バーコード生成失敗のメッセージ表示"),
    }

    val firebaseEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent.getInstance(application).firebaseEvent

    fun trackTap(screenName: String) {
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            param(FirebaseAnalytics.Param.ITEM_CATEGORY3, screenName)
        }
    }

    fun trackImpression(screenName: String, impressionType: ImpressionType, barcodeCode: String?) {
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.Impression) {
            param(FirebaseAnalytics.Param.ITEM_NAME, impressionType.eventLabel)
            param(FirebaseAnalytics.Param.ITEM_CATEGORY3, screenName)
            // A null barcodeCode leaves errorCode unset, while any non-null value, even an empty
            // one, is sent as the error code.
            barcodeCode?.let {
                errorCode = barcodeCode
            }
        }
    }

}
