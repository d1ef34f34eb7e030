package com.lanretix.android.ast.client;

import android.content.Context;

/**
 * Tells whether the last logout of the au ID on this device was the user's own (from the setting
 * menu or logoutByUserAction), as the core recorded it.
 */
public final class auLoginManager {

    private static final String CORE_STORAGE = "com_lanretix_android_ast_core";
    private static auLoginManager sInstance;

    private auLoginManager() {
    }

    public static synchronized void init(Context context) {
        if (sInstance == null) {
            sInstance = new auLoginManager();
        }
    }

    public static synchronized auLoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new auLoginManager();
        }
        return sInstance;
    }

    public boolean isLogoutByUserActionInCore(Context context) {
        return context.getSharedPreferences(CORE_STORAGE, Context.MODE_PRIVATE).getBoolean("logoutByUser", false);
    }
}
