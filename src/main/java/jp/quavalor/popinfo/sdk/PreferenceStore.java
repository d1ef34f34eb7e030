package jp.quavalor.popinfo.sdk;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's registration with the popinfo server and the settings kept on both sides.
 * Every call here goes to the network and must run off the main thread.
 */
final class PreferenceStore {

    static final String KEY_PUSH_ENABLED = "push_enabled";

    private PreferenceStore() {
    }

    /**
     * Registers the push token; returns the device id the server issued, or null on failure.
     */
    static String registerToken(Context context, String token) {
        return register(context, "/users", token);
    }

    /** Registers the push token under a content provider; returns the device id or null. */
    static String registerCpToken(Context context, String cpId, String token) {
        return register(context, "/cps/" + cpId + "/users", token);
    }

    private static String register(Context context, String path, String token) {
        try {
            JSONObject body = new JSONObject()
                    .put("token", token)
                    .put("os", "android")
                    .put("package", context.getPackageName())
                    .put("app_version", AlarmScheduler2.getVersionName(context));
            String answer = AlarmScheduler2.request(context, "POST", path, body.toString());
            if (answer == null) {
                return null;
            }
            String uuid = new JSONObject(answer).optString("uuid", null);
            if (uuid != null && !uuid.isEmpty()) {
                PopinfoPrefs.setServerRegistered(context, true);
                return uuid;
            }
        } catch (IOException | JSONException e) {
            DebugLogger.log("register: " + e.getMessage());
        }
        return null;
    }

    /** Sends a new push token for the registered device. */
    static boolean refreshToken(Context context, String token) {
        String uuid = PopinfoPrefs.getUuid(context);
        if (uuid == null) {
            return false;
        }
        try {
            String body = new JSONObject().put("token", token).toString();
            if (AlarmScheduler2.request(context, "PUT", "/users/" + uuid, body) != null) {
                PopinfoPrefs.setServerRegistered(context, true);
                return true;
            }
        } catch (IOException | JSONException e) {
            DebugLogger.log("refreshToken: " + e.getMessage());
        }
        return false;
    }

    /**
     * Removes the device's registration from the server; true once the server has dropped it.
     */
    static boolean hasRegistration(Context context) {
        String uuid = PopinfoPrefs.getUuid(context);
        if (uuid == null) {
            return false;
        }
        try {
            return AlarmScheduler2.request(context, "DELETE", "/users/" + uuid, null) != null;
        } catch (IOException e) {
            DebugLogger.log("unregister: " + e.getMessage());
            return false;
        }
    }

    /**
     * Stores the setting and sends it to the server; true only when the registered device's
     * server copy was updated too.
     */
    static boolean putBoolean(Context context, String key, boolean value) throws IOException {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
        String uuid = PopinfoPrefs.getUuid(context);
        if (uuid == null) {
            return false;
        }
        try {
            String body = new JSONObject().put(key, value).toString();
            return AlarmScheduler2.request(context, "PUT", "/users/" + uuid + "/settings", body) != null;
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
