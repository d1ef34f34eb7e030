/*
 * Reads the SELa_aEnv string from the app's manifest meta-data, which SELa.initialize and
 * SelaNativeLoader both use to pick the environment, and offers a null-or-empty string test.
 */
package com.lanretix.android.sela.secure;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.compat.CompatApi;

/**
 * <p>
 * このクラスはSELaライブラリ内部で使う
 */
public abstract class SelaEnvironment {
    public static String getEnvironment(Context context) {
        Bundle metaData;
        try {
            ApplicationInfo packageInfo;
            // Only API level 33 uses the CompatApi flags; all other levels use GET_META_DATA.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU) {
                packageInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        CompatApi.getApplicationInfoFlags()
                );
            } else {
                //noinspection deprecation
                packageInfo = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(),
                        PackageManager.GET_META_DATA
                );
            }
            metaData = packageInfo.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure, a missing bundle and a missing key all give "", which
            // SelaNativeLoader rejects as an invalid environment.
            return "";
        }
        if (metaData == null) {
            return "";
        }
        String retCcaEnv = metaData.getString("SELa_aEnv", "");
        return retCcaEnv;
    }

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() != 0;
    }
}
