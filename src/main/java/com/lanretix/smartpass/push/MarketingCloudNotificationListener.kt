package com.lanretix.smartpass.push

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.ui.push.ShowUrlActivity
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkReadyListener

/**
 * [SFMCSdkReadyListener] and notification builder used with the Marketing Cloud SDK.
 *
 * @param payload the message map when used as [SFMCSdkReadyListener], or the
 * [DefaultMarketingCloudComponent] when used to set up notifications.
 */
class MarketingCloudNotificationListener(
    private val payload: Any
) : SFMCSdkReadyListener, NotificationManager.NotificationBuilder {

    /**
     * Only valid when payload is the message map. Any other type throws ClassCastException here.
     */
    override fun ready(sfmcSdk: SFMCSdk) {
        @Suppress("UNCHECKED_CAST")
        val map = payload as Map<String, String>
        sfmcSdk.mp { push -> push.pushMessageManager.handleMessage(map) }
    }

    /**
     * Sets up the notification builder for a Marketing Cloud message and records it in the push history.
     *
     * @param context   Application context.
     *
     * @param message   The NotificationMessage with the notification details from the Marketing Cloud pipeline.
     *
     * @return A builder with [message] applied.
     */
    override fun setupNotificationBuilder(
        context: Context, message: NotificationMessage
    ): NotificationCompat.Builder {
        // Only valid when payload is a DefaultMarketingCloudComponent. A map payload throws
        // ClassCastException here.
        val component = payload as DefaultMarketingCloudComponent
        LogUtil.d("NotificationMessage: $message")

        // Android ignores extras when matching PendingIntents, so this request code keeps intents
        // from different sessions and different messages apart.
        val requestCode = component.appPrefs.getSessionCount() * 31 + message.id.hashCode()
        // Building with the parent stack sends Back from ShowUrlActivity to its declared parent
        // activity instead of leaving the app.
        val stackBuilder = TaskStackBuilder.create(context)
            .addNextIntentWithParentStack(
                Intent(
                    context, ShowUrlActivity::class.java
                ).putExtra(
                    "pushHistoryType", PushType.MARKETING_CLOUD.value
                ).putExtra(
                    "pushHistoryId", message.id
                ).putExtra(
                    "title", MarketingCloudComponent.getDisplayText(message)
                ).putExtra(
                    "url", message.url
                )
            )
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE for apps that target it.
        val contentIntent =
            stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_IMMUTABLE)

        // Generate a default notification channel to send the NotificationCompat.Builder object.
        val channelID = NotificationManager.createDefaultNotificationChannel(context)

        // Generate a default NotificationCompat.Builder object with the status bar icon applied.
        val notificationBuilder = NotificationManager.getDefaultNotificationBuilder(
            context, message, channelID, R.drawable.ic_stat_notify
        ).apply {
            // Change the behavior of the push notification when clicked.
            setContentIntent(
                NotificationManager.redirectIntentForAnalytics(
                    context, contentIntent, message, true

                )
            )
            setColor(context.getColor(R.color.ic_stat_notify))
        }

        // History is written when the builder is set up, before the notification is shown, and is
        // dated with the current time.
        notificationBuilder.run {
            val id = message.id
            val title = MarketingCloudComponent.getDisplayText(message)
            val url = message.url
            val date = System.currentTimeMillis()
            val type = PushType.MARKETING_CLOUD
            component.pushHistoryManager.addItem(id, title, url, date, type)
        }

        return notificationBuilder
    }

}
