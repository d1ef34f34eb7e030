/*
 * Reports whether fine and coarse location are both granted (isAvailableOn) and whether network
 * state access is granted (isSupportedBy). Both use ContextCompat permission checks on the
 * supplied Context. Any Throwable raised by a check is logged and becomes false instead of
 * propagating to the caller.
 */
package com.ixmefen.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * An implementation of the support library that delegates to the AndroidX {@link ContextCompat} to check the
 * location and network state permissions.
 */
public class AndroidXSupportLibrary implements SupportLibrary {

    @Override
    public boolean isAvailableOn(Context context) {
        try {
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
            // A check that fails counts the same as a denied permission, so callers only ever see
            // true or false.
            AndroidCSA.getLogger().logThrowable(t);
            return false;
        }
    }
}
