/*
 * Sends an analytics "push opened" event whose action is built from the notification type and
 * title, and whose label is an in-app url taken from the uri.
 */
package com.lanretix.smartpass.ui.push

import android.app.Application
import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.appscheme.SmartpassAppScheme
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
internal class ShowUrlViewModel @Inject constructor(
    app: Application
) : ViewModel() {

    /**
     * The analytics sender is fetched once, when the view model is created.
     */
    private val firebaseEvent = AnalyticsComponent.getInstance(app).firebaseEvent

    fun sendNotification(title: String, uri: Uri?, notificationType: NotificationType) {
        // When SmartpassAppScheme.WebViewScheme.parse finds a url inside the uri, that inner url
        // becomes the label. Otherwise the uri is used only if its scheme is smps-app, so a plain
        // https uri gives a null label.
        val targetUrl = uri?.let { SmartpassAppScheme.WebViewScheme.parse(it)?.url }?.toUri()
        val appSchemeUrl = targetUrl ?: uri?.takeIf { it.scheme == "smps-app" }
        // Action and label are cut to 100 characters; a null URI leaves the label null.
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.NotificationOpenCustom) {
            eventCategory = "PUSH開封"
            eventAction = (notificationType.text + "_" + title).take(100)
            eventLabel = appSchemeUrl?.toString()?.take(100)
        }
    }

}
