/*
 * Creates the MobileConnection for a ConnectivityManager, returning a MobileConnectionLollipop
 * without checking the API level.
 */
package com.lanretix.android.lola.client.bearer;

import android.net.ConnectivityManager;

public class MobileConnectionFactory {
    public static MobileConnection create(ConnectivityManager connectivityManager) {
        return new MobileConnectionLollipop(connectivityManager);
    }
}
