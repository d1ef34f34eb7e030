/*
 * Keeps three cookie values (UVT, database id and consent key) in an in-memory table and mirrors
 * them into preferences through Services. The UVT is written to preferences only when the store is
 * persistent and persistence is enabled, while the others are always written. Reads of the UVT and
 * database id come from the cache, so they return values even when the UVT is not persisted.
 */
package com.ixmefen.android;

import com.ixmefen.commons.privacy.ConsentType;

import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

class Storage {
    private static final String[] cookieNames =  {"CelebrusUVT", "CelebrusDBID", "CelebrusP3P"};

    private final Hashtable<String, String> cachedValues = new Hashtable<String, String>();

    private final Services services;
    private final boolean persistent;
    /**
     * Turned off by setEnabled(false), which also erases the stored UVT preference.
     */
    private final AtomicBoolean persistenceEnabled = new AtomicBoolean(true);

    Storage(final Services services, final boolean persistent) {
        this.services = services;
        this.persistent = persistent;
        // Called after persistent is assigned because isAllowed reads it; a non-persistent store
        // erases any UVT left from before.
        this.clearDisallowed();

        // Populate the cache from storage
        for (final String cookieName : cookieNames) {
            final String value = services.getPreferenceOrEmpty(cookieName);

            if (value != null) {
                cachedValues.put(cookieName, value);
            }
        }
    }

    /**
     * The cache is updated even when the value may not be persisted, so getters still see it for
     * this run.
     */
    private void store(final String cookieName, final String cookieValue) {
        if (cookieValue == null) {
            cachedValues.remove(cookieName);
        } else {
            cachedValues.put(cookieName, cookieValue);
        }
        if (isAllowed(cookieName)) {
            services.setPreference(cookieName, cookieValue);
        }
    }

    private String load(final String cookieName) {
        final String value = cachedValues.get(cookieName);

        // A missing value reads as an empty string, never null.
        return value == null ? "" : value;
    }

    private void clearDisallowed() {
        for (final String cookieName : cookieNames) {
            if (!isAllowed(cookieName)) {
                services.setPreference(cookieName, null);
            }
        }
    }

    String getDatabaseId() {
        return load("CelebrusDBID");
    }

    void setConsentType(final ConsentType consentType) {
        store("CelebrusP3P", consentType == null ? null : consentType.getKey());
    }

    void setDatabaseId(final String databaseId) {
        store("CelebrusDBID", databaseId);
    }

    void setEnabled(final boolean enabled) {
        persistenceEnabled.set(enabled);
        clearDisallowed();
    }

    String getUvt() {
        return load("CelebrusUVT");
    }

    /**
     * Only the UVT key depends on the flags; for example persistent true with persistence disabled
     * gives false.
     */
    boolean isAllowed(final String cookieName) {
        boolean allowed;

        if ("CelebrusUVT".equals(cookieName)) {
            allowed = persistent && persistenceEnabled.get();
        } else {
            // The consent type and other cookies always allowed.
            allowed = true;
        }

        return allowed;
    }

    ConsentType getConsentType() {
        // Read from preferences rather than the cache; fromKey gets null as its second argument.
        final String cookie = services.getPreferenceOrEmpty("CelebrusP3P");
        return ConsentType.fromKey(cookie, null);
    }

    void setUvt(final String cookieValue) {
        this.store("CelebrusUVT", cookieValue);
    }
}
