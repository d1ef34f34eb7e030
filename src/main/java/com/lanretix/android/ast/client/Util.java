package com.lanretix.android.ast.client;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.Closeable;
import java.io.IOException;

/** Small helpers shared by the login client. */
public final class Util {

    private Util() {
    }

    public static boolean isStringValid(String value) {
        return value != null && !value.isEmpty();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // nothing left to do
        }
    }

    /** True for a package installed as part of the system image. */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The end factor a login's result code is reported under to analytics: "" for success. */
    public static String getErrorForGAEasyLogin(int resultCode) {
        if (resultCode == 0 || resultCode == com.lanretix.android.ast.client.login.LoginResult.SUCCESS.getCode()) {
            return "";
        }
        return String.valueOf(resultCode);
    }
}
