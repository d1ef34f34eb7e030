/*
 * Handles start requests for Marketing Cloud push notifications. A request is used only when the
 * user is logged in and the intent carries an action plus a NotificationMessage under "message".
 * For "open", it records analytics, picks and launches an activity from the message URL, then
 * marks the message opened in push history. "delete" passes straight to the base class. Any other
 * action or missing data stops this start request with START_NOT_STICKY. pushHistoryManager and
 * loginManager are injected by Hilt when the service is created, so onStartCommand must not run
 * before then.
 */
package com.lanretix.pass.launcher.integration

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import android.text.TextUtils

import com.lanretix.android.smartpass.Main
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.AnalyticsUtility
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.integration.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.integration.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.push.OpoNotificationService
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.push.PushHistoryManager
import com.salesforce.marketingcloud.notifications.NotificationMessage
import dagger.hilt.android.AndroidEntryPoint

import java.util.Objects
import javax.inject.Inject

@AndroidEntryPoint
class MarketingCloudService : PushServiceBase() {
    val tracking = NotificationTracking()
    @Inject
    lateinit var pushHistoryManager: PushHistoryManager
    @Inject
    lateinit var loginManager: LoginManager

    /**
     * The service only takes start requests, so binding returns no binder.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The login check runs before anything else, so logged-out users never send analytics or
        // launch screens. stopSelf(startId) stops the service only if no newer start request has
        // arrived.
        if (!loginManager.isLoggedIn()) {
            stopSelf(startId)
            return Service.START_NOT_STICKY
        }
        Objects.toString(intent)
        if (intent == null) {
            stopSelf(startId)
            return Service.START_NOT_STICKY
        }

        val action = intent.action
        if (action == null) {
            stopSelf(startId)
            return Service.START_NOT_STICKY
        }

        val extras = intent.extras
        if (extras == null) {
            stopSelf(startId)
            return Service.START_NOT_STICKY
        }

        extras.getInt("id")
        // The parcelable under "message" is the only source of text, URL and id below, so a
        // request without it ends here.
        val notificationMessage = extras.getParcelable<NotificationMessage>("message")
        if (notificationMessage == null) {
            stopSelf(startId)
            return Service.START_NOT_STICKY
        }


        notificationMessage.toString()

        when (action) {
            "open" -> {
                // Both analytics calls run only when the message has a URL, and both get the same
                // text and the URL parsed once.
                val text = PushNotificationUtil.getMessageText(notificationMessage)
                val url = notificationMessage.url()
                if (url != null) {
                    // A text "Sale" and url "u" give the label "text=Sale", a separator character,
                    // then "url=u".
                    val label = "text=$text\u3001url=$url"
                    AnalyticsUtility.sendEventWithDimension(
                        this,
                        "\u30d7\u30c3\u30b7\u30e5\u958b\u5c01",
                        "\u30d7\u30c3\u30b7\u30e5\u958b\u5c01",
                        label,
                        AnalyticsUtility.DIMENSION_TYPE.NONE,
                        NotificationTracking.SCREEN.text
                    ) { }
                    AnalyticsComponent.getInstance(this).firebaseEvent.push.let { push ->
                        push.onNotificationOpen(
                            text,
                            Uri.parse(url),
                            FirebaseAnalyticsEventComponent.NotificationType.MarketingCloud
                        )
                    }
                }
                // Routing: a null or empty URL opens Main plainly. An external URL opens a browser
                // view. A URL containing "smps-app" goes to Main as its data. An http or https URL
                // is wrapped in a webview deep link. Any other scheme opens Main plainly.
                val linkUrl = notificationMessage.url()
                val app = application as SmapassApplication
                // True when the application already counts at least one activity; the launched
                // screen gets it as extra_is_resume.
                val isResume = app.getActivityCount() > 0
                val intent = if (linkUrl.isNullOrEmpty()) {
                    Intent(applicationContext, Main::class.java)
                } else if (OpoNotificationService.isExternalUrl(linkUrl)) {
                    // 外部URLの場合はブラウザを表示する
                    Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl))
                } else if (linkUrl.contains("smps-app")) {
                    // The match is on "smps-app" anywhere in the string, not only as the scheme.
                    Intent(applicationContext, Main::class.java).apply {
                        data = Uri.parse(linkUrl)
                        putExtra("extra_is_push", true)
                    }
                } else {
                    val scheme = Uri.parse(linkUrl).scheme

                    if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {
                        val uri = Uri.Builder()
                            .scheme("smps-app")
                            .authority("webview")
                            .appendQueryParameter("url", linkUrl)
                            .appendQueryParameter("tab", "0")
                            .build()
                        Intent(applicationContext, Main::class.java).apply {
                            data = uri
                            putExtra("extra_is_push", true)
                        }
                    } else {
                        Intent(applicationContext, Main::class.java)
                    }
                }

                // This extra is added to every branch's intent, including the browser one.
                intent.putExtra("extra_is_resume", isResume)
                // NEW_TASK is required because the activity is started from a service context.
                // CLEAR_TOP reuses an existing instance of the target and drops the activities
                // above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

                Objects.toString(intent.component)
                applicationContext.startActivity(intent)

                // The message is marked opened only after the launch call returns, keyed by the
                // message id.
                pushHistoryManager.markOpened(notificationMessage.id(), PushType.MARKETING_CLOUD)
            }
            "delete" -> {
            }
            else -> {
                stopSelf(startId)
                return Service.START_NOT_STICKY
            }
        }

        // Only "open" and "delete" reach this line; the result comes from PushServiceBase.
        return super.onStartCommand(intent, flags, startId)

    }
}
