package com.lanretix.android.ast.client.resource;

import android.content.Context;

/**
 * Whether a resource update is running, and whether the web views must drop their cache because
 * the resources changed (kept across runs until the cache is cleared).
 */
final class ResourceState {

    private static final String STORAGE_NAME = "com_lanretix_android_ast_resource";
    private static final ResourceState INSTANCE = new ResourceState();
    private boolean mUpdating = false;

    private ResourceState() {
    }

    static ResourceState getInstance() {
        return INSTANCE;
    }

    boolean isUpdating() {
        return mUpdating;
    }

    void setUpdating(boolean updating) {
        mUpdating = updating;
    }

    /** Reports the pending cache clear once, then forgets it. */
    boolean needsWebViewCacheClear(Context context) {
        boolean needs = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
                .getBoolean("needsWebViewCacheClear", false);
        if (needs) {
            context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE).edit()
                    .putBoolean("needsWebViewCacheClear", false).apply();
        }
        return needs;
    }

    void setNeedsWebviewCacheClear(Context context) {
        context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("needsWebViewCacheClear", true).apply();
    }
}
