/*
 * Abstract platform hooks used for UI-thread work, preferences, app state, listeners and device
 * details.
 */
package com.ixmefen.android;

public abstract  class Services  {

    /**
     * A missing preference becomes "", so callers need no null check.
     */
    final String getPreferenceOrEmpty(String key) {
        String value = getPreference(key);
        return ( value == null ) ? "" : value;
    }

    abstract void runOnUiThread(Runnable runnable);
    abstract void setPreference( String key, String value );
    abstract String getPreference(String key);
    abstract boolean isAppActive();
    abstract void addConnectivityListener(ConnectivityListener listener);
    abstract void addLocationListener(GpsLocationListener listener);
    abstract String getDeviceId();
    abstract String getCarrierName();
    abstract String getScreenSize();
    abstract String getAppVersion();
}
