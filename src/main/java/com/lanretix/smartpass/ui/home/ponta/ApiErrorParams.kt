package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

/**
 * The error_custom parameters PontaShelfAnalytics.sendApiErrorEvent sends for a failed Ponta
 * shelf API call: the shelf, the API path, the request URL, the request or response body and the
 * status code (null when the error has none).
 */
internal class ApiErrorParams(
    private val shelfName: String,
    private val url: String,
    private val errorMessage: String,
    private val reason: String,
    private val code: Int?,
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        params.screenName = "ホーム"
        params.shelfName = shelfName
        params.eventCategory = shelfName
        params.eventAction = url
        params.eventLabel = reason
        params.errorName = "APIエラー"
        params.errorCode = code?.toString() ?: "not set"
        params.errorMessage = errorMessage
    }
}
