/*
 * Fixes the device-ID basis: getBase always returns ANDROID_ID.
 */
package com.lanretix.market;

public class FlavorManager {
    public static BASE getBase() {
        return BASE.ANDROID_ID;
    }

    public static enum BASE {
        IMEI,
        ANDROID_ID,
        NONE
    }
}
