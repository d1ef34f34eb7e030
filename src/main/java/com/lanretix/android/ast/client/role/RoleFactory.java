package com.lanretix.android.ast.client.role;

import android.content.Context;

/**
 * Decides which application holds the parent role of the au ID login. This application hosts the
 * login itself, so it is its own parent and no role negotiation with other applications runs.
 */
public final class RoleFactory {

    private static final RoleFactory INSTANCE = new RoleFactory();
    private volatile boolean mRoleUpdating = false;

    private RoleFactory() {
    }

    public static RoleFactory getInstance() {
        return INSTANCE;
    }

    public static String getParentName(Context context) {
        return context.getPackageName();
    }

    public boolean isRoleUpdating() {
        return mRoleUpdating;
    }
}
