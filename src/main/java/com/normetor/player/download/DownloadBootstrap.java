/*
 * Creates one instance of its own class while the class is being initialized.
 */
package com.normetor.player.download;

public final class DownloadBootstrap {
    static {
        new DownloadBootstrap();
    }
}
