package com.ixmefen.android;

/**
 * Told once of the device location, in degrees.
 */
interface GpsLocationListener {
    void onLocationChanged(double latitude, double longitude);
}
