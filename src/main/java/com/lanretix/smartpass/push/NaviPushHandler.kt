package com.lanretix.smartpass.push

import android.app.Application
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.push.ShowUrlActivity
import javax.inject.Inject

/**
 * Shows a NAVITIME (train service) push on the NaviTime channel and records it in the push history.
 */
class NaviPushHandler @Inject constructor(
    private val application: Application,
    private val appPrefs: AppPreferences,
    private val pushHistoryManager: PushHistoryManager
) {
    fun handle(title: String?, text: String?, url: String?) {
        // The same number is the request code, the notification id and the history key suffix.
        val id = appPrefs.getSessionCount()
        val pushHistoryId = "NAVITIME:$id"
        val intent = Intent(application, ShowUrlActivity::class.java)
            .putExtra("pushHistoryType", PushType.NAVITIME.value)
            .putExtra("pushHistoryId", pushHistoryId)
        if (!url.isNullOrEmpty()) intent.putExtra("url", url)
        if (!title.isNullOrEmpty()) intent.putExtra("title", title)

        val notification = NotificationCompat.Builder(application, PushChannel.NaviTime.chanelId)
            .setSmallIcon(R.drawable.ic_stat_notify)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(pushContentIntent(application, id, intent))
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(application, R.color.ic_stat_notify))
            .build()

        // The history entry is recorded only when the notification can be posted.
        if (application.canPostNotifications()) {
            // The tag keeps NaviTime ids apart from Weather ids.
            NotificationManagerCompat.from(application).notify("NaviPushManager", id, notification)
            pushHistoryManager.addItem(pushHistoryId, title, url, System.currentTimeMillis(), PushType.NAVITIME)
        }
    }
}
