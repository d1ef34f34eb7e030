/*
 * Tells whether the active network is of a given kind, in two ways: the capability check takes a
 * NetworkCapabilities transport constant and uses hasTransport, while the Old variants take a
 * ConnectivityManager type constant and compare NetworkInfo.getType. Each returns false when the
 * capabilities or info object is null.
 */
package com.lanretix.market.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static final String TAG = "NetworkUtil";

	public boolean checkNetWorkType(Context context, int kind) {
        ConnectivityManager currentManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = currentManager.getNetworkCapabilities(currentManager.getActiveNetwork());

        return checkNetWorkType(capabilities, kind);
	}

	public boolean checkNetWorkTypeOld(Context context, int kind) {
		ConnectivityManager currentManager =
			(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = currentManager.getActiveNetworkInfo();
		return checkNetWorkTypeOld(info, kind);
	}

    private boolean checkNetWorkType(NetworkCapabilities capabilities, int kind) {
        if (capabilities == null) {
            return false;
        }
        return capabilities.hasTransport(kind);
    }

	public boolean checkNetWorkTypeOld(NetworkInfo info, int kind) {
		// An exact type match is required; a null info yields false.
		if ((info != null) && (info.getType() == kind)) {
			return true;
		} else {
			return false;
		}
	}
}
