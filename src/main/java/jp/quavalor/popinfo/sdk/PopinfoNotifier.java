package jp.quavalor.popinfo.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows received messages as notifications, stores them, and passes them to the app's callback.
 */
public final class PopinfoNotifier {

    private static final String CHANNEL_ID = "popinfo";

    private PopinfoNotifier() {
    }

    /**
     * Whether this app receives push tokens (POPINFO_USES_GCM); without them a device registers
     * with a random token and gets its information by polling.
     */
    static boolean ensureGcmToken(Context context) {
        return ConfigReader.hasConfig(context, "POPINFO_USES_GCM");
    }

    /** Tries the registration again after the stored retry interval, which doubles each time. */
    static void requestGcmRegistration(Context context) {
        int interval = PopinfoPrefs.getInt(context, "popinfo_c2dm_retry_interval");
        if (interval <= 0) {
            interval = 60000;
        }
        AlarmScheduler2.scheduleAlarm(context, "jp.quavalor.popinfo.sdk.intent.REGISTER",
                android.os.SystemClock.elapsedRealtime() + interval);
        PopinfoPrefs.putInt(context, "popinfo_c2dm_retry_interval", Math.min(interval * 2, 24 * 60 * 60 * 1000));
    }

    /**
     * Shows the message of the intent ("message", Base64; "id"; "icon"), stores it, and hands it
     * to the app's callback as an event named by the message text with the message id.
     */
    public static void showNotification(Context context, Intent intent) {
        String encoded = intent.getStringExtra("message");
        if (encoded == null) {
            return;
        }
        String message = new String(Base64Encoder.decode(encoded), StandardCharsets.UTF_8);
        String id = intent.getStringExtra("id");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "お知らせ", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = null;
        if (launch != null) {
            launch.putExtra("popinfo_message_id", id);
            contentIntent = PendingIntent.getActivity(context, id == null ? 0 : id.hashCode(), launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        manager.notify(CHANNEL_ID, id == null ? 0 : id.hashCode(), builder.build());

        try {
            JSONObject info = new JSONObject()
                    .put("id", id)
                    .put("type", "push")
                    .put("icon", intent.getStringExtra("icon"))
                    .put("message", message);
            AlarmScheduler.storeMessage(context, info);
            PopinfoMessageProvider.deleteOverflowMessages(context);
        } catch (JSONException e) {
            DebugLogger.log("store message: " + e.getMessage());
        }
        if (id != null) {
            AlarmScheduler.getCallback(context).onEvent(context, message, id);
        }
    }

    /** An action the service does not know; a message it carries is still shown. */
    static void handleOtherIntent(Context context, Intent intent) {
        if (intent.hasExtra("message")) {
            showNotification(context, intent);
        } else {
            DebugLogger.log("ignored action " + intent.getAction());
        }
    }
}
