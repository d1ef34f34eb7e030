package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The SDK's stored state: the push token, the device id (uuid) the popinfo server issued for it,
 * and the SDK's flags and counters, in the app's private "jp.quavalor.popinfo" preferences.
 */
final class PopinfoPrefs {

    private static final String FILE = "jp.quavalor.popinfo";
    private static final String KEY_TOKEN = "popinfo_push_token";
    private static final String KEY_UUID = "popinfo_uuid";
    private static final String KEY_SERVER_REGISTERED = "popinfo_server_registered";
    private static final String KEY_INITIALIZED = "popinfo_initialized";
    private static final String KEY_ACTIVATED = "popinfo_activated";
    private static final String KEY_AGREEMENT = "popinfo_agreement_push";
    private static final String KEY_LAST_DAILY_CHECK = "popinfo_last_daily_check";
    private static final String KEY_LAST_SYNC = "popinfo_last_sync";
    private static final String KEY_LOCATION_DISABLED = "popinfo_location_disabled";
    private static final String KEY_CP_ID = "popinfo_cp_id";
    private static final String KEY_INTERVAL = "popinfo_interval";
    private static final String KEY_MAX_MESSAGES = "popinfo_max_messages";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final int DEFAULT_INTERVAL_MILLIS = 60 * 60 * 1000;
    private static final int DEFAULT_MAX_MESSAGES = 100;

    private PopinfoPrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The id the popinfo server gave this device; null until it has registered. */
    static String getDeviceId(Context context) {
        return getUuid(context);
    }

    static String getUuid(Context context) {
        return prefs(context).getString(KEY_UUID, null);
    }

    static void setUuid(Context context, String uuid) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (uuid == null) {
            editor.remove(KEY_UUID).remove(KEY_SERVER_REGISTERED);
        } else {
            editor.putString(KEY_UUID, uuid);
        }
        editor.commit();
    }

    static boolean isRegistered(Context context) {
        return getUuid(context) != null;
    }

    /** The push token of this device; null when none was received yet. */
    static String getToken(Context context) {
        return prefs(context).getString(KEY_TOKEN, null);
    }

    /**
     * A token that differs from the stored one must be sent to the server again.
     */
    static void setToken(Context context, String token) {
        SharedPreferences prefs = prefs(context);
        String stored = prefs.getString(KEY_TOKEN, null);
        SharedPreferences.Editor editor = prefs.edit();
        if (token == null) {
            editor.remove(KEY_TOKEN);
        } else {
            editor.putString(KEY_TOKEN, token);
        }
        if (stored == null ? token != null : !stored.equals(token)) {
            editor.putBoolean(KEY_SERVER_REGISTERED, false);
        }
        editor.commit();
    }

    /** Whether the server holds the current push token of this device. */
    static boolean isServerRegistered(Context context) {
        return prefs(context).getBoolean(KEY_SERVER_REGISTERED, false);
    }

    static void setServerRegistered(Context context, boolean registered) {
        prefs(context).edit().putBoolean(KEY_SERVER_REGISTERED, registered).commit();
    }

    static void setInitialized(Context context, boolean initialized) {
        prefs(context).edit().putBoolean(KEY_INITIALIZED, initialized).commit();
    }

    /** The SDK is active once initPush has run. */
    static boolean isActive(Context context) {
        return prefs(context).getBoolean(KEY_INITIALIZED, false);
    }

    static boolean isActivated(Context context) {
        return prefs(context).getBoolean(KEY_ACTIVATED, false);
    }

    static void activate(Context context) {
        prefs(context).edit().putBoolean(KEY_ACTIVATED, true).commit();
    }

    /** The user's push setting, which setPushEnabled stores; on until turned off. */
    static boolean isPushEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PreferenceStore.KEY_PUSH_ENABLED, true);
    }

    /** Pushes are allowed while the push agreement stands (1, also after a settings reset) and the user's setting is on. */
    static boolean isPushAllowed(Context context) {
        return getInt(context, KEY_AGREEMENT, 1) == 1 && isPushEnabled(context);
    }

    /** Whether the defaults of the popinfo settings screen have been loaded. */
    static boolean isSettingsLoaded(Context context) {
        return context.getSharedPreferences(PreferenceManager.KEY_HAS_SET_DEFAULT_VALUES, Context.MODE_PRIVATE)
                .getBoolean(PreferenceManager.KEY_HAS_SET_DEFAULT_VALUES, false);
    }

    /**
     * True at most once a day; a true answer starts the next day's wait.
     */
    static boolean isDailyCheckNeeded(Context context) {
        long now = System.currentTimeMillis();
        long last = prefs(context).getLong(KEY_LAST_DAILY_CHECK, 0L);
        if (now - last < DAY_MILLIS && now >= last) {
            return false;
        }
        prefs(context).edit().putLong(KEY_LAST_DAILY_CHECK, now).commit();
        return true;
    }

    static void setLastSync(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_SYNC, time).commit();
    }

    static boolean isLocationDisabled(Context context) {
        return prefs(context).getBoolean(KEY_LOCATION_DISABLED, false);
    }

    /** The content provider id this app registers under, if it has one. */
    static String getCpId(Context context) {
        return prefs(context).getString(KEY_CP_ID, null);
    }

    static long getIntervalMillis(Context context) {
        return getInt(context, KEY_INTERVAL, DEFAULT_INTERVAL_MILLIS);
    }

    /** How many messages each category keeps. */
    static int getMaxMessages(Context context) {
        return getInt(context, KEY_MAX_MESSAGES, DEFAULT_MAX_MESSAGES);
    }

    static boolean hasFlag(Context context, String key) {
        return prefs(context).contains(key);
    }

    static boolean isFlagSet(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    static void removeFlag(Context context, String key) {
        prefs(context).edit().remove(key).commit();
    }

    static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    /** 0 when nothing was stored. */
    static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    private static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }
}
