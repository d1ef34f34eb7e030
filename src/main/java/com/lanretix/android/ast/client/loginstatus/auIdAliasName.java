package com.lanretix.android.ast.client.loginstatus;

import android.content.Context;

/** Compares an alias with the au ID that was last logged out on this device, as the core recorded it. */
public final class auIdAliasName {

    private static final String CORE_STORAGE = "com_lanretix_android_ast_core";
    private static final auIdAliasName INSTANCE = new auIdAliasName();

    private auIdAliasName() {
    }

    public static auIdAliasName getInstance() {
        return INSTANCE;
    }

    public boolean isSameAliasName(Context context, String aliasName) {
        String last = context.getSharedPreferences(CORE_STORAGE, Context.MODE_PRIVATE).getString("lastLogoutAlias", null);
        return aliasName != null && aliasName.equals(last);
    }
}
