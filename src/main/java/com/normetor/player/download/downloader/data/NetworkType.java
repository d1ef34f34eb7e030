package com.normetor.player.download.downloader.data;

/**
 * Connection kinds. The Companion is empty and adds no lookup or helpers.
 */
public enum NetworkType {
    UNKNOWN,
    UNCONNECTED,
    MOBILE,
    WIFI;
    
    public static final Companion Companion = new Companion();

    public static final class Companion {
    }
}
