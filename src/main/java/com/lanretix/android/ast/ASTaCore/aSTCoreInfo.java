package com.lanretix.android.ast.ASTaCore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The core's settings read from the application's manifest meta-data: the build mode
 * (ASTaCore_aBuildMode: release, test_k1 or test_k3) and the server the core talks to
 * (ASTaCore_aServerUrl), so that a run can point the core at a server of its own.
 */
public class aSTCoreInfo {

    public static final String META_BUILD_MODE = "ASTaCore_aBuildMode";
    public static final String META_SERVER_URL = "ASTaCore_aServerUrl";
    static final String DEFAULT_SERVER_URL = "https://ast.connect.bravovel.jp/aCore/normal/ver_5";

    private final Bundle mMetaData;

    public aSTCoreInfo(Context context) throws aSTCoreException {
        if (context == null) {
            throw new aSTCoreException("context is null");
        }
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: the defaults apply
        }
        mMetaData = metaData != null ? metaData : new Bundle();
    }

    public String getBuildMode() {
        String mode = mMetaData.getString(META_BUILD_MODE);
        return mode != null ? mode : "release";
    }

    /** The server base URL, without a trailing "/". */
    public String getServerUrl() {
        String url = mMetaData.getString(META_SERVER_URL);
        if (url == null || url.isEmpty()) {
            url = DEFAULT_SERVER_URL;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** True when the manifest points the core at a server of its own. */
    public boolean hasServerUrlOverride() {
        String url = mMetaData.getString(META_SERVER_URL);
        return url != null && !url.isEmpty();
    }
}
