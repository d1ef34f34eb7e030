/*
 * Receives push broadcasts as a ReproReceiver and routes each one. All extras are copied into a
 * string map first. Pushes Repro reports as already received are dropped. Payloads with a "repro"
 * key are either silent badge pushes or, when Repro says the app should not handle them itself,
 * get logged to analytics and push history. Every other push goes to the Marketing Cloud SDK if it
 * recognises the map.
 */
package com.lanretix.pass.launcher.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Log

import com.lanretix.pass.launcher.activity.CheckVersionActivity
import com.lanretix.pass.launcher.activity.MainActivity
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.AnalyticsUtility
import com.lanretix.pass.launcher.integration.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.integration.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.preference.PreferenceUtil
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.push.PushHistoryProvider
import com.salesforce.marketingcloud.MarketingCloudSdk
import com.salesforce.marketingcloud.messages.push.PushMessageManager

import io.repro.android.Repro
import io.repro.android.ReproReceiver

import java.util.HashMap
import java.util.Objects

import me.leolin.shortcutbadger.ShortcutBadgeException
import me.leolin.shortcutbadger.ShortcutBadger

class SmpsGCMReceiver : ReproReceiver() {
    val state = ReceiverState().apply {
        helper = ReceiverState.ReceiverHelper()
    }

    override fun onReceive(context: Context, intent: Intent) {
        Objects.toString(context)
        Objects.toString(intent)
        val extras = intent.extras
        // The map is built before branching because only the Marketing Cloud branch needs it.
        // Values become strings via toString, a null value stays null, and null extras leave the
        // map empty.
        val marketingCloudData = HashMap<String, String?>()
        extras?.keySet()?.forEach {
            marketingCloudData[it] = extras.get(it)?.toString()
        }
        // This duplicate check comes before every branch, so a repeated push has no effects at
        // all.
        if (Repro.isAlreadyReceivedPushNotification(context, extras)) {
            return
        }

        // Null extras fail this check and fall to the Marketing Cloud branch with an empty map.
        if (extras != null && extras.containsKey("repro")) {
            // Silent push that only updates the home badge
            if (TextUtils.equals(extras.getString("badge"), "1")
                && TextUtils.equals(extras.getString("silent"), "1")
            ) {
                // Both "badge" and "silent" must be the string "1"; TextUtils.equals treats a
                // missing key as unequal.
                val app = context.applicationContext
                if (app is SmapassApplication) {
                    // Counts live CheckVersionActivity or MainActivity instances. Collected
                    // references yield null and are not counted.
                    var count = 0
                    for (reference in app.activityReferences) {
                        val activity: Activity? = reference.get()
                        if (activity is CheckVersionActivity || activity is MainActivity) {
                            count++
                        }
                    }
                    // A badge is set only when none of those screens is alive and the API level is
                    // below 26. A failed badge is only logged at debug level and leaves the
                    // preference untouched.
                    if (count == 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        try {
                            ShortcutBadger.applyCountOrThrow(
                                context,
                                1
                            )
                            // The preference is written only after the badge call succeeds.
                            PreferenceUtil.setShowingHomeBadge(context, true)
                        } catch (e: ShortcutBadgeException) {
                            if (Log.isLoggable("ShortcutBadger", Log.DEBUG)) {
                                Log.d("ShortcutBadger", "Unable to execute badge", e)
                            }
                        }
                    }
                }
                // Every silent badge push is marked received, even when the badge was skipped, so
                // the duplicate check catches it later.
                Repro.markPushNotificationReceived(context, extras)
            } else if (!Repro.applicationShouldHandlePushNotification(context, extras)) {
                // Each field defaults to null. Analytics needs the URL, but the history entry is
                // added regardless and may hold null id, text or URL.
                val text = extras.getString("rpr_body", null)
                val uri = extras.getString("rpr_url", null)
                val id = extras.getString("repro", null)
                if (uri != null) {
                    AnalyticsUtility.sendEvent(
                        context,
                        "\u30d7\u30c3\u30b7\u30e5\u53d7\u4fe1",
                        "\u30d7\u30c3\u30b7\u30e5\u53d7\u4fe1",
                        "text=$text\u3001url=$uri"
                    )
                    AnalyticsComponent.getInstance(context).firebaseEvent.push
                        .onNotificationReceive(
                            text,
                            Uri.parse(uri),
                            FirebaseAnalyticsEventComponent.NotificationType.Repro
                        )
                }
                val provider = _COROUTINE.a.c(context, PushHistoryProvider::class.java) as PushHistoryProvider
                val manager = provider.pushHistoryManager()
                // The timestamp is the receive time in milliseconds.
                manager.add(id, text, uri, System.currentTimeMillis(), PushType.REPRO)
            }
        } else {
            // Non-Repro push notifications are passed to Marketing Cloud
            if (PushMessageManager.isMarketingCloudPush(marketingCloudData)) {
                // The message is handed over inside the callback, once the SDK instance is
                // supplied.
                MarketingCloudSdk.requestSdk { sdk ->
                    sdk.pushMessageManager.handleMessage(marketingCloudData)
                }
            }
        }
    }

    /**
     * The state field assigns helper in its apply block, so the lateinit is set before any read
     * through that instance.
     */
    class ReceiverState {
        lateinit var helper: ReceiverHelper

        class ReceiverHelper
    }

}
