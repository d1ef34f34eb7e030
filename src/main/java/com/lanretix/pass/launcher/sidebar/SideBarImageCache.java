/*
 * Process-wide disk cache for side bar icons, made by giving DiskImageCacher its log tag, size
 * limit and directory name.
 */
package com.lanretix.pass.launcher.sidebar;

import android.content.Context;

import com.lanretix.pass.launcher.common.DiskImageCacher;

public class SideBarImageCache extends DiskImageCacher {

    private static SideBarImageCache instance = null;

    /**
     * synchronized so two first calls cannot build two instances; only the first caller's context
     * reaches the constructor, later contexts are ignored.
     */
    public static synchronized SideBarImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new SideBarImageCache(context);
        }

        return instance;
    }

    private SideBarImageCache(Context context) {
        super(context);
    }

    @Override
    protected String getTag() {
        return "SideBarImageCache";
    }

    @Override
    protected long getMaxSize() {
        // 1024 * 1024 = 1,048,576, the limit handed to DiskImageCacher.
        return 1024 * 1024;
    }

    @Override
    protected String getDirName() {
        return "icons";
    }
}
