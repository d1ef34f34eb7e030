/*
 * Base for preference managers: each instance opens one private SharedPreferences file named by a
 * fixed prefix plus the name its subclass passes.
 */
package com.sybedor.synapse.kddi.android.library.preference;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class AbsSharedPreferenceManager {
    private static final String PREFIX_SHARED_PREFERENCES = "com.sybedor.synapse.android.library.preferences.";

    public final SharedPreferences preferences;

    public AbsSharedPreferenceManager(Context context, String preferenceName) {
        preferences = context.getSharedPreferences(PREFIX_SHARED_PREFERENCES.concat(preferenceName), Context.MODE_PRIVATE);
    }

    public final void saveString(String key, String value) {
        // commit writes before returning.
        preferences.edit().putString(key, value).commit();
    }
}
