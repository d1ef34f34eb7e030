package jp.quavalor.popinfo.sdk;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import androidx.core.app.JobIntentService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Runs the SDK's work: hands actions to PopinfoService, schedules them with the alarm manager
 * through PopinfoReceiver, and talks to the popinfo server. The server's base URL is the system
 * property smartpass.api.base_url when set (the app's setting that points every server at one
 * local stand-in server).
 */
final class AlarmScheduler2 {

    static final String BASE_URL_PROPERTY = "smartpass.api.base_url";
    private static final int JOB_ID = 1000;
    private static final int TIMEOUT_MILLIS = 30 * 1000;

    private AlarmScheduler2() {
    }

    /** The popinfo API, e.g. https://api.example/api/2.1, without a trailing slash. */
    static String apiBaseUrl() {
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (override == null || override.isEmpty()) {
            return "https://api.example/api/2.1";
        }
        return override.endsWith("/") ? override.substring(0, override.length() - 1) : override;
    }

    static void sendAction(Context context, String action) {
        dispatchIntent(context, new Intent(action));
    }

    /** Queues the intent's action for PopinfoService. */
    static void dispatchIntent(Context context, Intent intent) {
        Intent work = new Intent(intent);
        work.setComponent(null);
        JobIntentService.enqueueWork(context, PopinfoService.class, JOB_ID, work);
    }

    /** The alarm that brings the action back through PopinfoReceiver. */
    private static PendingIntent alarmIntent(Context context, String action, int flags) {
        Intent intent = new Intent(action).setClass(context, PopinfoReceiver.class);
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Runs the action at the given elapsed-realtime time. */
    static void scheduleAlarm(Context context, String action, long triggerAtElapsed) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtElapsed,
                alarmIntent(context, action, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** Schedules the next fetch of the server's information. */
    static void scheduleAlarm(Context context, long triggerAtElapsed) {
        scheduleAlarm(context, "jp.quavalor.popinfo.sdk.intent.GET_INFO_ALARM", triggerAtElapsed);
    }

    static void cancelAlarm(Context context) {
        cancel(context, "jp.quavalor.popinfo.sdk.intent.GET_INFO_ALARM");
    }

    /** Stops all of the SDK's alarms. */
    static void disable(Context context) {
        cancelAlarm(context);
        cancel(context, "jp.quavalor.popinfo.sdk.intent.DAILY_ALARM");
        cancel(context, "jp.quavalor.popinfo.sdk.intent.REGISTER");
    }

    private static void cancel(Context context, String action) {
        PendingIntent pending = alarmIntent(context, action, PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pending);
            pending.cancel();
        }
    }

    /**
     * Makes sure the server holds the current push token: a token the server has not seen yet is
     * sent again.
     */
    static void checkTokenStatus(Context context) {
        PopinfoNotifier.ensureGcmToken(context);
        String token = PopinfoPrefs.getToken(context);
        if (token != null && PopinfoPrefs.isRegistered(context) && !PopinfoPrefs.isServerRegistered(context)
                && !PreferenceStore.refreshToken(context, token)) {
            scheduleAlarm(context, "jp.quavalor.popinfo.sdk.intent.DAILY_ALARM",
                    SystemClock.elapsedRealtime() + 300000L);
        }
    }

    /**
     * The information the server holds for this device, or null when it can't be had.
     */
    static JSONArray loadInfo(Context context) {
        String uuid = PopinfoPrefs.getUuid(context);
        if (uuid == null) {
            return null;
        }
        try {
            String body = request(context, "GET", "/users/" + uuid + "/infos", null);
            return body == null ? null : new JSONArray(body);
        } catch (IOException | JSONException e) {
            DebugLogger.log("loadInfo: " + e.getMessage());
            return null;
        }
    }

    static void saveError(Context context, String message) {
        PopinfoPrefs.putString(context, "popinfo_last_error", message);
    }

    /**
     * Proves a synchronize request came from an app that shares this device's id: SHA-256 of the
     * package, the time and the device id, in hex.
     */
    static String computeHash(Context context, String packageName, long time) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((packageName + ":" + time + ":" + PopinfoPrefs.getUuid(context))
                    .getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's version name; "" when it has none. */
    static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The id of the app resource of that name and type, 0 when there is none. */
    static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    static HttpURLConnection openConnection(Context context, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("User-Agent", "popinfo-android/" + Popinfo.getSdkVersion()
                    + " (" + context.getPackageName() + ")");
            return connection;
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot open " + url, e);
        }
    }

    /**
     * Sends a request to the popinfo API; returns the body of a 2xx answer, null for any other
     * status.
     */
    static String request(Context context, String method, String path, String jsonBody) throws IOException {
        HttpURLConnection connection = openConnection(context, apiBaseUrl() + path);
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (jsonBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                DebugLogger.log(method + " " + path + " answered " + code);
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
