/*
 * A new callback instance is built for every hand-off, so nothing set on one instance reaches the
 * next call. handleInfo writes each JSON object of the server's array through storeMessage into
 * the message content provider, trims the store, then passes the whole array to the callback.
 * registerAlarm's broadcast comes back through PopinfoReceiver.
 */
package jp.quavalor.popinfo.sdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands what the SDK learns to the app: its callback (the PopinfoBaseCallback subclass named by
 * the POPINFO_CALLBACK_CLASS meta-data, the base class when there is none) and its message store.
 * Also keeps the daily alarm.
 */
final class AlarmScheduler {

    private AlarmScheduler() {
    }

    /**
     * Reflection needs a no-argument constructor; a missing class, a failing constructor or a
     * class that is not a PopinfoBaseCallback is logged and falls back to the base class.
     */
    static PopinfoBaseCallback getCallback(Context context) {
        String className = ConfigReader.getConfigString(context, "POPINFO_CALLBACK_CLASS");
        if (className != null) {
            try {
                return (PopinfoBaseCallback) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                DebugLogger.log("callback " + className + ": " + e);
            }
        }
        return new PopinfoBaseCallback();
    }

    /** Runs the daily check once a day from now on. */
    static void registerAlarm(Context context) {
        Intent intent = new Intent("jp.quavalor.popinfo.sdk.intent.DAILY_ALARM").setClass(context, PopinfoReceiver.class);
        // The request code is the action's hash, as in AlarmScheduler2's alarmIntent, so disable
        // finds and cancels this alarm; FLAG_UPDATE_CURRENT lets a repeated call replace the alarm
        // instead of adding one.
        PendingIntent pending = PendingIntent.getBroadcast(context, intent.getAction().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // First run one day after the call, then daily; inexact, so the system may shift runs, and
        // elapsed realtime keeps counting through sleep and wall-clock changes.
        manager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pending);
    }

    static void onRegistered(Context context, String uuid) {
        DebugLogger.log("registered as " + uuid);
        getCallback(context).onRegistered(context);
    }

    /**
     * Stores the information the server sent as messages and passes it to the app.
     */
    static void handleInfo(Context context, JSONArray infos) {
        // A null or empty array stores nothing and does not reach the callback.
        if (infos == null || infos.length() == 0) {
            return;
        }
        for (int i = 0; i < infos.length(); i++) {
            JSONObject info = infos.optJSONObject(i);
            // Entries that are not JSON objects are skipped here, yet the callback still gets the
            // full array with them.
            if (info != null) {
                storeMessage(context, info);
            }
        }
        PopinfoMessageProvider.deleteOverflowMessages(context);
        getCallback(context).onMessagesReceived(context, infos);
    }

    static void storeMessage(Context context, JSONObject info) {
        ContentValues values = new ContentValues();
        // The info's id goes to the shop column; optString gives "" for a missing key, so absent
        // fields are stored as empty text, not null.
        values.put("shop", info.optString("id"));
        values.put("type", info.optString("type"));
        values.put("icon", info.optString("icon"));
        values.put("title", info.optString("title"));
        values.put("content_type", info.optString("content_type", "text/plain"));
        values.put("content", info.optString("message"));
        values.put("url", info.optString("url"));
        values.put("category", info.optString("category"));
        // A missing sent time falls back to the moment of storing.
        values.put("sent", info.optLong("sent", System.currentTimeMillis()));
        context.getContentResolver().insert(Popinfo.MessageColumns.getContentUri(context), values);
    }

    static void handleIntent(Activity activity, Intent intent) {
        getCallback(activity).onIntentReceived(activity, intent);
    }

    static boolean handleUrl(Activity activity, WebView view, String url) {
        return getCallback(activity).shouldOverrideUrl(activity, view, url);
    }
}
