package com.normetor.player.playback.internal.common.service.background

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import com.lanretix.android.smartpass.R

class BackgroundPlayService : Service() {
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system will not recreate this service on its own after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Binding is not supported; clients can only start the service.
        return null
    }

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //only required for SDK 26+

            val channel = NotificationChannel("Playcraft notification", "Background playback", NotificationManager.IMPORTANCE_LOW) // create notification channel

            (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel) //register notification channel to OS

        }
        // On API 26+ a notification only shows if this channel id names a registered channel.
        var builder =
            NotificationCompat.Builder(this, "Playcraft notification") //create notification builder object
        val notification = builder.run {
            setSmallIcon(R.drawable.baseline_notifications_black_24) //set required notification icon
            setContentTitle("A service is running in the background") //set required notification title
            setContentText("Generating random number") //set required notification content

            build()
        }
        // The id must be non-zero, since startForeground rejects 0.
        startForeground(9999, notification) //start foreground service with created notification and notification id
    }
}
