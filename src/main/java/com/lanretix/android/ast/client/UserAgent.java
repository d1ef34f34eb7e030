package com.lanretix.android.ast.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The User-Agent the library sends: the system's HTTP agent followed by the library, the
 * application and its version, and an optional feature suffix such as "reminder".
 */
public final class UserAgent {

    private static String sBase = "";

    private UserAgent() {
    }

    public static synchronized void init(Context context) {
        String appVersion = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            // no version known
        }
        String system = System.getProperty("http.agent");
        if (system == null) {
            system = "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
        }
        sBase = system + " aSTaCore/" + LibraryInfo.getAstCoreClientVersion(context)
                + " " + context.getPackageName() + "/" + appVersion;
    }

    public static synchronized String getUA(String suffix) {
        return suffix == null || suffix.isEmpty() ? sBase : sBase + " " + suffix;
    }
}
