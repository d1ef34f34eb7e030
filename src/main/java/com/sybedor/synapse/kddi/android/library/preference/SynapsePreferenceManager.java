/*
 * Stores a uuid and its expiry, taken from a cookie response, in the preferences file ending in
 * synapse_preference.
 */
package com.sybedor.synapse.kddi.android.library.preference;

import android.content.Context;

import com.sybedor.synapse.kddi.android.library.api.kddi.CookieResponseSet;
import com.sybedor.synapse.kddi.android.library.util.StringUtils;

public class SynapsePreferenceManager extends AbsSharedPreferenceManager {
    private static final String KEY_SYNAPSE_UUID = "synapse_uuid";

    public SynapsePreferenceManager(Context context) {
        super(context, "synapse_preference");
    }

    public final void saveSynapseUuid(CookieResponseSet cookieResponseSet) {
        final String uuid = cookieResponseSet.uuid;
        final long expiresAt = cookieResponseSet.expiresAt;
        // Nothing is written unless the uuid is non-empty and the expiry is positive, so earlier
        // values stay; the expiry goes under synapse_uuid_expires in a second commit.
        if (!StringUtils.isEmpty(uuid) && expiresAt > 0) {
            saveString(KEY_SYNAPSE_UUID, uuid);
            preferences.edit().putLong(KEY_SYNAPSE_UUID+"_expires", expiresAt).commit();
        }
    }
}
