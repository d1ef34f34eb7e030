/*
 * Exposes NotificationBuilderUtil.createNotificationInfo through an instance-free class with
 * identical parameters.
 */
package com.lanretix.market.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class NotificationBuilderUtilWrapper {
    public static Notification createNotificationInfo(Context context,
                                                      String notificationTitle,
                                                      String notificationMessage,
                                                      PendingIntent contentIntent,
                                                      Notification notification,
                                                      int icon,
                                                      NotificationCompat.Style notificationStyle) {
        // Arguments pass through unchanged, so the null context and null template cases still
        // return null.
        return NotificationBuilderUtil.createNotificationInfo(context, notificationTitle, notificationMessage, contentIntent, notification, icon, notificationStyle);
    }
}
