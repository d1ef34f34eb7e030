package com.lanretix.smartpass.push

import android.app.Application
import android.app.Notification
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.PushType
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.ui.push.ShowUrlActivity
import javax.inject.Inject

/**
 * Shows a weather (rain alarm) push on the Weather channel and records it in the push history.
 */
class WeatherPushHandler @Inject constructor(
    private val application: Application,
    private val appPreferences: AppPreferences,
    private val pushHistoryManager: PushHistoryManager,
) {
    fun handle(title: String?, text: String?, url: String?) {
        val id = appPreferences.getSessionCount()
        val pushHistoryId = "WEATHER:$id"
        val intent = Intent(application, ShowUrlActivity::class.java)
            .putExtra("pushHistoryType", PushType.WEATHER.value)
            .putExtra("pushHistoryId", pushHistoryId)
        if (!url.isNullOrEmpty()) intent.putExtra("url", url)
        if (!title.isNullOrEmpty()) intent.putExtra("title", title)

        val builder = NotificationCompat.Builder(application, PushChannel.Weather.chanelId)
            .setSmallIcon(R.drawable.ic_stat_notify)
            // High priority and DEFAULT_ALL apply before channels; from Android 8 the channel decides.
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentTitle(title)
            .setContentText(text)
            .setDefaults(Notification.DEFAULT_ALL)
            .setContentIntent(pushContentIntent(application, id, intent))
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(application, R.color.ic_stat_notify))
            .setStyle(NotificationCompat.BigTextStyle().setSummaryText(title).bigText(text))
        // decodeResource gives null when the drawable is no bitmap, so the large icon is optional.
        BitmapFactory.decodeResource(application.resources, R.drawable.icon)?.let { builder.setLargeIcon(it) }

        if (application.canPostNotifications()) {
            NotificationManagerCompat.from(application).notify("WeatherPushManager", id, builder.build())
        }
        // Unlike NAVITIME, the history is recorded whether or not the notification was posted.
        pushHistoryManager.addItem(pushHistoryId, title, url, System.currentTimeMillis(), PushType.WEATHER)
    }
}
