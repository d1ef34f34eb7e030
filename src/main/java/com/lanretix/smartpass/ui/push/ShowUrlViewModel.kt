package com.lanretix.smartpass.ui.push

import android.app.Application
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import com.lanretix.smartpass.ui.home.ponta.PontaMultiCaseAction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class ShowUrlViewModel @Inject constructor(
    app: Application
) : ViewModel() {

    private val firebaseEvent = AnalyticsComponent.getInstance(app).firebaseEvent

    fun sendNotification(title: String, uri: Uri?, notificationType: NotificationType) {
        // A WebView scheme URI is unwrapped to its inner url.
        val targetUrl = uri?.let { SmartpassAppScheme.WebViewScheme.parse(it)?.url }?.toUri()
        // Otherwise only an smps-app URI is kept. Any other URI is reported as null.
        val appSchemeUrl = targetUrl ?: uri?.takeIf { it.scheme == "smps-app" }
        firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.NotificationOpenCustom,
            PontaMultiCaseAction(notificationType, title, 3, appSchemeUrl)
        )
    }

}
