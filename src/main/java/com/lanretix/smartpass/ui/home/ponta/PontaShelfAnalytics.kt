/*
 * Sends Ponta shelf analytics. API failures and taps become Firebase custom events, and a numeric
 * point status goes to Repro as the ponta_point segment and to a Firebase user property. Both
 * Firebase components come from one AnalyticsComponent instance for the application.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.app.Application
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PontaBarcode
import com.lanretix.smartpass.core.model.PontaPoint
import com.lanretix.smartpass.wallet.WalletInquiryResult
import javax.inject.Inject

// Ponta関連シェルフのAnalyticsクラス
class PontaShelfAnalytics @Inject constructor(
    application: Application,
    private val reproManager: ReproManager,
) {

    private val userPropertyComponent =
        AnalyticsComponent.getInstance(application).firebaseUserProperty
    private val eventComponent = AnalyticsComponent.getInstance(application).firebaseEvent

    fun sendApiErrorEvent(
        shelfName: String,
        apiPath: String,
        error: SmartpassApiException,
    ) {
        // Only InvalidRequest and InvalidResponse carry a URL. Any other exception, or a null URL,
        // gives an empty string.
        val url = when (error) {
            is SmartpassApiException.InvalidRequest -> {
                error.url
            }
            is SmartpassApiException.InvalidResponse -> {
                error.url
            }
            else -> ""
        }.orEmpty()
        // Gives the request body for an invalid request, the response body for an invalid
        // response, and empty text otherwise.
        val response = when (error) {
            is SmartpassApiException.InvalidRequest -> {
                error.requestBody
            }
            is SmartpassApiException.InvalidResponse -> {
                error.body
            }
            else -> ""
        }.orEmpty()
        val code = when (error) {
            is SmartpassApiException.InvalidRequest -> {
                // The barcode error payload wins: status first, then httpResCode. The exception's
                // statusCode applies only when the payload is not PontaBarcode.Errors, has no
                // result, or has both fields null. Other exception types send no code.
                val barcodeErrorResponse = error.payload as? PontaBarcode.Errors
                barcodeErrorResponse?.result?.let {
                    it.status ?: it.httpResCode
                } ?: error.statusCode
            }
            is SmartpassApiException.InvalidResponse -> {
                error.statusCode
            }
            is SmartpassApiException.InvalidStatus -> {
                error.code
            }
            else -> null
        }
        // url holds the caller's apiPath, while the exception URL goes into errorMessage and the
        // body into reason.
        val params = ApiErrorParams(
            shelfName = shelfName,
            url = apiPath,
            errorMessage = url,
            reason = response,
            code = code,
        )
        this.eventComponent.send(FirebaseAnalyticsCustomEvent.ErrorCustom, params)
    }

    fun sendTapEvent(
        label: String,
        action: String,
        frame: HomeTitleSettings.FrameData,
    ) {
        // The screen name is fixed and the category is the frame's key, so taps group per frame.
        this.eventComponent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "ホーム"
            eventCategory = frame.frameKey
            eventLabel = label
            eventAction = action
        }
    }

    fun reportPointStatus(
        walletInquiryResult: WalletInquiryResult,
        pointResult: PontaPoint.PointIf.ProcessResult?,
        isAuIdPontaLinkShowed: Boolean,
    ) {
        // Each of the three wallet results maps to a fixed code and ignores pointResult and the
        // link flag.
        val pointStatus = when {
            walletInquiryResult == WalletInquiryResult.Legal -> {
                91
            }
            walletInquiryResult == WalletInquiryResult.Invalid -> {
                92
            }
            walletInquiryResult == WalletInquiryResult.CannotUsePoint -> {
                93
            }
            else -> {
                // Without a point result nothing is reported to either Repro or Firebase.
                pointResult ?: return
                // Takes the first entry whose isEnabled equals the flag, and the first Status
                // whose pointRange holds useableAuIdPoint. If no entry matches, first throws
                // NoSuchElementException.
                val link = PontaLink.entries.first { it.isEnabled == isAuIdPontaLinkShowed }
                val status = Status.entries.first {
                    pointResult.useableAuIdPoint in it.pointRange
                }
                // The reported code is the sum of both entries' statusValue.
                link.statusValue + status.statusValue
            }
        }
        // Repro連携
        this.reproManager.setSegment(
            pointStatus,
            "ponta_point"
        )
        // Firebase連携
        this.userPropertyComponent.setPontaStatus(pointStatus.toString())
    }

    private companion object {

        private fun replaceUrlPart(url: String, target: String, replacement: String): String {
            return if (url.contains(target)) url.replace(target, replacement) else url
        }
    }
}
