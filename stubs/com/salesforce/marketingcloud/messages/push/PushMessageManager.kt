// Stand-in for Salesforce Marketing Cloud's PushMessageManager (marketingcloudsdk, not served): the
// push module's handling of a received message. As the SDK does, a Marketing Cloud message (data
// "_sid" = "SFMC") is shown while push is enabled: the app's NotificationBuilder (from the
// configuration) or the default builder makes the notification, which is posted when the app may
// notify.
package com.salesforce.marketingcloud.messages.push

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.notifications.NotificationManager
import com.salesforce.marketingcloud.notifications.NotificationMessage

class PushMessageManager(
    private val context: Context,
    private val config: MarketingCloudConfig?,
) {
    @Volatile
    var isPushEnabled: Boolean = true
        private set

    fun enablePush() {
        isPushEnabled = true
    }

    fun disablePush() {
        isPushEnabled = false
    }

    /** True when the message was Marketing Cloud's and was handled. */
    fun handleMessage(data: Map<String, String?>): Boolean {
        if (!isMarketingCloudPush(data)) return false
        if (!isPushEnabled) return true
        val message = NotificationMessage.fromData(data) ?: return false
        val builder = config?.notificationCustomizationOptions?.notificationBuilder
            ?.setupNotificationBuilder(context, message)
            ?: NotificationManager.getDefaultNotificationBuilder(
                context, message, NotificationManager.createDefaultNotificationChannel(context), android.R.drawable.stat_notify_chat,
            )
        val mayNotify = Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        if (mayNotify) {
            NotificationManagerCompat.from(context).notify(message.id.hashCode(), builder.build())
        }
        return true
    }

    companion object {
        @JvmStatic
        fun isMarketingCloudPush(data: Map<String, String?>): Boolean = data["_sid"] == "SFMC"
    }
}
