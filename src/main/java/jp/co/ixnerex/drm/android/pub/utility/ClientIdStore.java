/*
 * Keeps one random UUID per preference key as a client identifier. The UUID is created on the
 * first request and reused afterwards. forContext uses the default shared preferences with the key
 * "application_id".
 */
package jp.co.ixnerex.drm.android.pub.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

public class ClientIdStore {

    public static ClientIdStore forContext(Context context) {
        return create(context, "application_id");
    }

    public static ClientIdStore create(Context context, String name) {
        return new ClientIdStore(PreferenceManager.getDefaultSharedPreferences(context), name);
    }

    private final SharedPreferences preferences;
    private final String key;

    public ClientIdStore(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    public String getClientId() {
        String clientId = preferences.getString(key, null);
        if (null == clientId) {
            clientId = UUID.randomUUID().toString();
            // commit() writes synchronously before the new ID is returned, so later calls read the
            // same value.
            preferences.edit().putString(key, clientId).commit();
        }
        return clientId;
    }
}
