package com.lanretix.smartpass.push

import android.Manifest
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app may post notifications (POST_NOTIFICATIONS granted). */
internal fun Context.canPostNotifications(): Boolean =
    ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

/**
 * The tap of a push notification: [intent] (ShowUrlActivity) with its parent stack, so Back goes to
 * the app. Intents that differ only in extras are one PendingIntent, so [requestCode] tells them
 * apart.
 */
internal fun pushContentIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
    TaskStackBuilder.create(context)
        .addNextIntentWithParentStack(intent)
        .getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)!!
