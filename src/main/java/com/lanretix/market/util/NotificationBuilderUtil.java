/*
 * Builds a Notification from a template notification plus title, text, intent, icon and style,
 * choosing builder settings by API level. Below Android 7.0, and on 7.x, priority, defaults and
 * vibration are copied from the template; on 8.0 and later a notification channel is created and
 * registered instead, and those fields are not copied. Fields shared by all levels are applied
 * afterwards, and the template's flags are written onto the built result. A null context or
 * template yields null.
 */
package com.lanretix.market.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanretix.market.openlib.R;

public class NotificationBuilderUtil extends Notification {
    private static final String CHANNEL_ID = "com_lanretix_android_smartpass_01";

    // api レベルによる分岐( Android 8.0 以降はチャンネル制 対策)
    // Android 8.0 以降の場合、チャンネルを作成・登録する
    public static Notification createNotificationInfo(Context context,
                                                      String notificationTitle,
                                                      String notificationMessage,
                                                      PendingIntent contentIntent,
                                                      Notification notification,
                                                      int icon,
                                                      NotificationCompat.Style notificationStyle) {
        NotificationCompat.Builder notificationBuilder;

        if (context == null) {
            return null;
        }

        if (notification == null) {
            return null;
        }

        int api_level = Build.VERSION.SDK_INT;
        // The three conditions cover every SDK level, so one of the first three branches is taken.
        if (api_level < Build.VERSION_CODES.N) {
            // Android 7.0 未満の場合
            notificationBuilder = new NotificationCompat.Builder(context, (String) null);
            notificationBuilder.setPriority(notification.priority);
            notificationBuilder.setDefaults(notification.defaults);
            notificationBuilder.setVibrate(notification.vibrate);
            // The badge count is copied below 7.0 and on 8.0+, but not on 7.x.
            notificationBuilder.setNumber(notification.number);
        } else if (Build.VERSION_CODES.N <= api_level && api_level < Build.VERSION_CODES.O) {
            // Android 7.x の場合
            notificationBuilder = new NotificationCompat.Builder(context, (String) null);
            notificationBuilder.setPriority(notification.priority);
            notificationBuilder.setDefaults(notification.defaults);
            notificationBuilder.setVibrate(notification.vibrate);
            notificationBuilder.setSmallIcon(icon);
        } else if (Build.VERSION_CODES.O <= api_level) {
            // Android 8.0 以上の場合
            notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);

            // チャネルの作成
            NotificationChannel notificationChannel;
            notificationChannel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_msg_default), NotificationManager.IMPORTANCE_DEFAULT);
            {
                notificationBuilder.setNumber(notification.number);
            }

            // チャネルの登録
            NotificationManager notificationManager;
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Registration runs on every call, with importance DEFAULT and a name from the string
            // resource.
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            notificationBuilder = new NotificationCompat.Builder(context, (String) null);
            notificationBuilder.setPriority(notification.priority);
            notificationBuilder.setDefaults(notification.defaults);
            notificationBuilder.setVibrate(notification.vibrate);
            notificationBuilder.setNumber(notification.number);
        }

        notificationBuilder.setColor(notification.color);
        notificationBuilder.setTicker(notification.tickerText);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationBuilder.setWhen(notification.when);
        // Set for every level, so the icon argument always wins over anything chosen per branch.
        notificationBuilder.setSmallIcon(icon);

        if (notificationTitle != null)
            notificationBuilder.setContentTitle(notificationTitle);
        if (notificationMessage != null)
            notificationBuilder.setContentText(notificationMessage);

        notificationBuilder.setContentIntent(contentIntent);

        if (notificationStyle != null)
            notificationBuilder.setStyle(notificationStyle);

        Notification notificationInfo = notificationBuilder.build();
        // Assigned after build, so the template's flags replace whatever flags the builder
        // produced.
        notificationInfo.flags = notification.flags;

        return notificationInfo;
    }
}
