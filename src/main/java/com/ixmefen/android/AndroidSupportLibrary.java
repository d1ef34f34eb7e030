/*
 * Asks ContextCompat.checkSelfPermission about the given Context. isAvailableOn needs both fine
 * and coarse location granted, and isSupportedBy needs network state access. Each check runs
 * inside a catch of Throwable, so any failure is logged through AndroidCSA's logger and reported
 * as not granted.
 */
package com.ixmefen.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * An implementation of the support library that checks the location and network state permissions through
 * {@link ContextCompat}.
 */
public class AndroidSupportLibrary implements SupportLibrary {

    @Override
    public boolean isAvailableOn(Context context) {
        try {
            // The && short-circuits, so coarse location is checked only once fine location is
            // already granted.
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            AndroidCSA.getLogger().logThrowable(t);
            return false;
        }
    }

    @Override
    public boolean isSupportedBy(Context context) {
        try {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED;
        } catch (Throwable t) {
            AndroidCSA.getLogger().logThrowable(t);
            return false;
        }
    }
}
