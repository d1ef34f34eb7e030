/*
 * Handles an opened or dismissed push notification, records it, starts the linked screen and then
 * closes. onCreate branches on the push_type extra. An OPO select action logs analytics, launches,
 * adds history and reports the message as opened, while an OPO delete action only reports it as
 * not opened. An MC push carries a Marketing Cloud NotificationMessage that is logged and
 * launched. launchFromPush turns the URL into an Intent for Main or an external viewer, and any
 * intent with extras ends with finish().
 */
package com.lanretix.pass.launcher.activity

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils

import com.lanretix.android.smartpass.Main
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.AnalyticsUtility
import com.lanretix.pass.launcher.push.OpoNotificationService
import com.lanretix.pass.launcher.push.PushNotificationHandler
import com.lanretix.pass.launcher.integration.NotificationTextFormatter
import com.lanretix.pass.launcher.x.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.firebase.FirebaseAnalyticsEventComponent.NotificationType
import com.lanretix.smartpass.core.model.PushMessage
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.push.PushHistoryManager
import com.salesforce.marketingcloud.notifications.NotificationMessage

import java.util.Objects

import javax.inject.Inject

/**
 * Activity that handles a selected or dismissed PUSH notification
 * and launches the screen linked with it.
 */
class ShowPushActivity : Hilt_ShowPushActivity() {

    /**
     * Written to only on the OPO select path, as a POP_INFO entry.
     */
    @Inject
    lateinit var pushHistoryManager: PushHistoryManager

    /**
     * Told on both OPO paths whether the message was opened or dismissed.
     */
    @Inject
    lateinit var pushHandler: PushNotificationHandler

    private val analytics =
        AnalyticsHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the intent checks, so it happens even when onCreate returns early.
        AppRepository.onConfigurationChanged(this)
        // Both early returns skip the finish() call at the end of onCreate.
        if (this.intent == null) {
            return
        }
        if (this.intent.extras == null) {
            return
        }
        // Any push_type other than "OPO" or "MC", or none at all, launches nothing and goes
        // straight to finish().
        val pushType = this.intent.extras!!.getString("push_type")
        if (TextUtils.equals(pushType, "OPO")) {
            //The notification is served from OPO Push server
            val pushAction = intent.action
            if (!TextUtils.isEmpty(pushAction)) {
                if ("com.lanretix.pass.launcher.push.OpoNotificationService.ACTION_SELECT_NOTIFICATION" == pushAction) {
                    val notificationId = intent.getIntExtra("extra_notification_id", DEFAULT_VALUE)
                    val pushUrl = intent.getStringExtra("extra_push_url")
                    val messageId = intent.getStringExtra("extra_message_id")
                    val pushtext = intent.getStringExtra("extra_push_content")
                    //Send analytics event for a [Push open] event
                    analytics.tracker.logPushOpen(
                        this@ShowPushActivity,
                        pushtext,
                        pushUrl,
                        NotificationType.OPO
                    )
                    //Launch the PUSH screen linked with this notification
                    val isSmapassAppLaunching =
                        (this.application as SmapassApplication).getActivityCount() > 0
                    launchFromPush(this, pushUrl, isSmapassAppLaunching)
                    // The history entry is written whatever the URL was and whichever branch
                    // launchFromPush took.
                    pushHistoryManager.addHistory(messageId, PushType.POP_INFO)
                    // PushMessage is built from the id, so the handler is only told when the
                    // intent carried one.
                    if (messageId != null) {
                        pushHandler.handle(PushMessage(messageId), opened = true)
                    }
                } else if ("com.lanretix.pass.launcher.push.OpoNotificationService.ACTION_DELETE_NOTIFICATION" == pushAction) {
                    // The dismiss path sends no analytics and launches nothing.
                    val messageId = intent.getStringExtra("extra_message_id")
                    if (messageId != null) {
                        pushHandler.handle(PushMessage(messageId), opened = false)
                    }
                }
            }
        } else if (TextUtils.equals(pushType, "MC")) {
            //This is a Marketing Cloud PUSH
            val extras = intent.extras
            // Extras were already checked at the top of onCreate, so this block always runs on the
            // MC path. It passes applicationContext and isResume false whatever activities are
            // alive.
            extras?.let { bundle ->
                //Extract the PUSH message
                @Suppress("DEPRECATION")
                val pushMessage: NotificationMessage =
                    bundle.getParcelable("push_message")!!

                //Send analytics event for a [Push Open] event
                analytics.tracker.logPushOpen(
                    this@ShowPushActivity,
                    NotificationTextFormatter.format(pushMessage),
                    pushMessage.url(),
                    NotificationType.SHINRYUU
                )
                //Launch the PUSH screen linked with this Marketing Cloud notification
                launchFromPush(applicationContext, pushMessage.url(), false)
            }
        }
        finish()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        AppRepository.onConfigurationChanged(this)
    }

    /**
     * Zeroing the transition after super covers activities started through this activity,
     * including launchFromPush(this, ...) on the OPO path. The MC path starts through
     * applicationContext and does not pass here.
     */
    override fun startActivity(intent: Intent?, options: Bundle?) {
        super.startActivity(intent, options)
        // Disable the transition animation
        overridePendingTransition(0, 0)
    }

    private class AnalyticsHolder {
        var tracker = PushOpenTracker()

        internal class PushOpenTracker {

            fun logPushOpen(
                context: Context?,
                text: String?,
                url: String?,
                type: NotificationType?
            ) {
                // Opens with no URL are not logged at all. A null text is still concatenated,
                // giving "text=null" in the parameter.
                if (context == null || url == null) {
                    return
                }
                val firebaseAnalyticsTracker =
                    AnalyticsComponent.getInstance(context).firebaseEvent.push
                val param = "text=" + text + "、" + "url=" + url
                AnalyticsUtility.ClickEventLogger.sendClickWithParams(
                    context,
                    "プッシュ開封",
                    "プッシュ開封",
                    param,
                    AnalyticsUtility.DIMENSION_TYPE.NONE,
                    type!!.text,
                    AnalyticsUtility.ClickEventLogger.DefaultParamsProvider(0)
                )
                // The same open goes to Firebase as well, with the URL parsed to a Uri and the
                // same notification type.
                firebaseAnalyticsTracker.onNotificationOpenCustom(text, Uri.parse(url), type)
            }
        }

    }

    companion object {
        const val DEFAULT_VALUE = 0
        /**
         * The order of checks decides the target. An empty URL opens plain Main, and an external
         * URL opens an ACTION_VIEW intent. An "smps-app" URL becomes Main's data with
         * extra_is_push, an http or https URL is wrapped, and any other scheme falls back to plain
         * Main.
         */
        fun launchFromPush(context: Context, url: String?, isResume: Boolean) {
            val intent: Intent
            if (TextUtils.isEmpty(url)) {
                intent = Intent(context, Main::class.java)
            } else if (OpoNotificationService.isExternalUrl(
                    url!!
                )
            ) {
                intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            } else if (url.startsWith("smps-app")) {
                intent = Intent(context, Main::class.java)
                intent.data = Uri.parse(url)
                intent.putExtra("extra_is_push", true)
            } else {
                val scheme = Uri.parse(url).scheme
                if (TextUtils.equals(scheme, "http")
                    || TextUtils.equals(scheme, "https")
                ) {
                    val uri = Uri.Builder()
                        .scheme("smps-app")
                        .authority("webview")
                        .appendQueryParameter("url", url)
                        .appendQueryParameter(
                            "tab",
                            "0"
                        )
                        .build()
                    intent = Intent(context, Main::class.java)
                    intent.data = uri
                    intent.putExtra("extra_is_push", true)
                } else {
                    // The URL is dropped here, so Main opens with no data or extra_is_push.
                    intent = Intent(context, Main::class.java)
                }
            }
            // Set on every branch, including the ACTION_VIEW intent for external URLs.
            intent.putExtra("extra_is_resume", isResume)
            // Start in a new task and clear the activities above the target
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            Objects.toString(intent.component)
            context.startActivity(intent)
        }
    }
}
