package com.normetor.player.download.downloader.data;

/**
 * Download lifecycle states; this enum fixes no transition order between them.
 */
public enum Download$State {
    DOWNLOADED,
    DOWNLOADING,
    PAUSE,
    PENDING,
    EXPIRED,
    FAILED
}
