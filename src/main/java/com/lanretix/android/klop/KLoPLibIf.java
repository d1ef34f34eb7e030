/*
 * Declares the calls an application makes on a KLoP library implementation: asking for and
 * withdrawing the permission, hearing about its state changes, reading locations, city and area
 * codes, managing geofences, and checking the KLoP application. The int results are codes whose
 * meanings the implementation defines.
 */
package com.lanretix.android.klop;

import android.content.Context;

import java.util.List;

/** What a KLoP library implementation offers the application (see KLoPLib). */
interface KLoPLibIf {
    int addPermission(KLoPLib.addPermissionResultListener listener);

    /**
     * This overload also passes an ID token, which updateToken can later replace.
     */
    int addPermission(String auIDToken, KLoPLib.addPermissionResultListener listener);

    void updateToken(String auIDToken);

    int deletePermission();

    void addPermissionStateListener(KLoPLib.permissionStateListener listener);

    /**
     * It takes no listener, unlike addPermissionStateListener, so the implementation decides which
     * listeners it removes.
     */
    void removePermissionStateListener();

    KLoPLib.LocationData getLastLocation();

    List<KLoPLib.LocationData> getLocationHistory(int count);

    KLoPLib.CityCodeData getCityCode(double latitude, double longitude);

    KLoPLib.AreaCodeData getAreaCode(double latitude, double longitude, int type);

    int getPermissionState();

    int getLocationUpdatableState();

    int setGeofence(List<KLoPLib.GeofenceData> geofences);

    int removeGeofence(List<String> regionIds);

    List<KLoPLib.GeofenceData> getGeofence(List<String> regionIds);

    boolean isKlopAppUpdate(Context context);
}
