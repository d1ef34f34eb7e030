package com.lanretix.testing;

import android.app.ApplicationPackageManager;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Test host only. On a device the app can always read its own install source; Robolectric knows
 * none unless a test sets one, so an app installed by hand (no installer) is reported instead.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class InstalledPackageManagerShadow extends ShadowApplicationPackageManager {
    @RealObject private ApplicationPackageManager packageManager;

    @Implementation
    @Override
    protected Object getInstallSourceInfo(String packageName) throws PackageManager.NameNotFoundException {
        try {
            return super.getInstallSourceInfo(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            packageManager.getPackageInfo(packageName, 0);
            return new InstallSourceInfo(null, null, null, null);
        }
    }
}
