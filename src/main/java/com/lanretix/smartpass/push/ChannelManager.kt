/*
 * Only constructs the channel object; the caller still has to register it with the system.
 */
package com.lanretix.smartpass.push

import android.app.NotificationChannel
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Builds the system notification channel of a [PushChannel].
 */
object ChannelManager {

    /**
     * NotificationChannel exists only from API 26, so callers must check the SDK level first.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun createChannel(channel: PushChannel): NotificationChannel =
        NotificationChannel(channel.chanelId, channel.chanelName, channel.importance).apply {
            setShowBadge(channel.showBadge)
        }
}
