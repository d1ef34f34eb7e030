package com.lanretix.smartpass.ui.web.simple

import android.app.Application
import android.net.Uri
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import javax.inject.Inject

/**
 * Analytics of the simple web view screens: page views, the last access time and SSL errors.
 */
class SimpleWebViewAnalytics @Inject constructor(
    application: Application,
    private val analyticsManager: AnalyticsManager,
) {
    private val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    fun sendPageView(screenName: String) {
        firebaseEvent.pv.onScreenView(screenName)
    }

    fun sendLastAccessedDTime() {
        analyticsManager.sendLastAccessedDTime()
    }

    /**
     * [failUrl] is the page that was showing, [targetUrl] the one whose certificate failed.
     */
    fun sendCustomSSLError(screenName: String, errorType: String, failUrl: Uri?, targetUrl: Uri?) {
        firebaseEvent.error.onErrorCustomSSL(screenName, errorType, targetUrl, failUrl)
    }
}
