// Stand-in for Salesforce Marketing Cloud's NotificationManager (marketingcloudsdk, not served):
// the default channel and builder the SDK offers an app's own NotificationBuilder. Open tracking
// can't reach Marketing Cloud, so redirectIntentForAnalytics keeps the app's own intent and only
// notes the message as tracked.
package com.salesforce.marketingcloud.notifications

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

class NotificationManager private constructor() {

    /** The app's builder of the notification shown for a message. */
    fun interface NotificationBuilder {
        fun setupNotificationBuilder(context: Context, message: NotificationMessage): NotificationCompat.Builder
    }

    companion object {
        const val DEFAULT_CHANNEL_ID = "com.salesforce.marketingcloud.DEFAULT_CHANNEL"
        private const val DEFAULT_CHANNEL_NAME = "Marketing"

        private val trackedMessageIds = mutableListOf<String>()

        /** Creates the SDK's channel when missing and gives its id. */
        @JvmStatic
        fun createDefaultNotificationChannel(context: Context): String {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager = NotificationManagerCompat.from(context)
                if (manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                    manager.createNotificationChannel(
                        NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, android.app.NotificationManager.IMPORTANCE_DEFAULT)
                    )
                }
            }
            return DEFAULT_CHANNEL_ID
        }

        /** A builder with the message's title (the app's label when none), text and small icon. */
        @JvmStatic
        fun getDefaultNotificationBuilder(
            context: Context,
            message: NotificationMessage,
            channelId: String,
            smallIconResId: Int,
        ): NotificationCompat.Builder {
            val title = message.title?.takeIf { it.isNotEmpty() }
                ?: context.applicationInfo.loadLabel(context.packageManager).toString()
            return NotificationCompat.Builder(context, channelId)
                .setSmallIcon(smallIconResId)
                .setContentTitle(title)
                .setContentText(message.alert)
                .setSubText(message.subTitle)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message.alert))
                .setAutoCancel(true)
        }

        @JvmStatic
        fun redirectIntentForAnalytics(
            context: Context,
            pendingIntent: PendingIntent,
            message: NotificationMessage,
            autoCancel: Boolean,
        ): PendingIntent {
            synchronized(trackedMessageIds) { trackedMessageIds.add(message.id) }
            return pendingIntent
        }

        /** Ids of the messages whose open is tracked, in order. */
        fun trackedMessageIds(): List<String> = synchronized(trackedMessageIds) { trackedMessageIds.toList() }
    }
}
