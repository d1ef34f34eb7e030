/*
 * Wraps the PackageManager and Geocoder overloads that take flag objects or listeners, so callers
 * get ready-made flag values and fixed arguments in one call. Each method is stateless and only
 * forwards to the platform API.
 */
package com.lanretix.android.lola.client.oidc;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Geocoder;

/**
 * Thin wrappers around the PackageManager and Geocoder overloads that take flag objects or listeners.
 */
public final class ApiCompat {

    public static ApplicationInfo getChromeApplicationInfo(PackageManager pm,
            PackageManager.ApplicationInfoFlags flags) throws PackageManager.NameNotFoundException {
        // Looks up the fixed package name with the given flags; the platform throws
        // NameNotFoundException when that package is not installed.
        return pm.getApplicationInfo("com.android.chrome", flags);
    }

    public static PackageManager.ApplicationInfoFlags defaultApplicationInfoFlags() {
        // A flag value of 0 requests no optional fields.
        return PackageManager.ApplicationInfoFlags.of(0L);
    }

    public static PackageManager.PackageInfoFlags signingPackageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(PackageManager.GET_SIGNING_CERTIFICATES);
    }

    public static PackageManager.ResolveInfoFlags matchDefaultOnlyResolveFlags() {
        return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static void getAddressesFromLocation(Geocoder geocoder, double latitude, double longitude,
            Geocoder.GeocodeListener listener) {
        // Asks for at most 10 addresses; results arrive later through the listener rather than as
        // a return value.
        geocoder.getFromLocation(latitude, longitude, 10, listener);
    }

    public static void getLocationsFromName(Geocoder geocoder, String locationName,
            Geocoder.GeocodeListener listener) {
        // Also capped at 10 results, delivered through the listener.
        geocoder.getFromLocationName(locationName, 10, listener);
    }
}
