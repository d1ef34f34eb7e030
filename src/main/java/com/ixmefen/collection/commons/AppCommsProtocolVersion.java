/*
 * Lists the versions of the app communications protocol, each with a numeric code and two URL path
 * segments. isAtLeast orders versions by code, and getModeValue maps each version to a mode number
 * for secure or non-secure requests.
 */
package com.ixmefen.collection.commons;

public enum AppCommsProtocolVersion {

    V0(0, "JUSZIPVD", "BIXGVFPR"),

    V1(1, "JUSZIPVD", "AHWFUEOQ"),

    V2(2, "JUTAJPVD", "AHWFUEOQ2"),

    V3(3, "v3", "v3"),

    V4(4, "v4", "v4");

    public static AppCommsProtocolVersion latest() {
        return V4;
    }

    private final int code;
    private final String primaryPath;
    private final String secondaryPath;

    private AppCommsProtocolVersion(int code, String primaryPath, String secondaryPath) {
        this.code = code;
        // Both paths are stored wrapped in slashes, so "v3" becomes "/v3/".
        this.primaryPath = "/" + primaryPath + "/";
        this.secondaryPath = "/" + secondaryPath + "/";
    }

    public int getModeValue(boolean forSecureRequest) {
        switch (this) {
            case V0:
            case V1:
            case V2:
            case V3:
                // Secure requests get 2 and all others 3; V4 below shifts both values up by one.
                return forSecureRequest ? 2 : 3;
            case V4:
                return forSecureRequest ? 3 : 4;
            default:
                throw new IllegalArgumentException("Unhandled version " + this);
        }

    }

    public boolean isAtLeast(AppCommsProtocolVersion version) {
        return this.getCode() >= version.getCode();
    }

    public boolean isLegacy() {
        // True for code 0 and for every code from 2 up, so V1 is the only version returning false.
        return this.getCode() == 0 || this.isAtLeast(V2);
    }

    public int getCode() {
        return code;
    }

    public String getPrimaryPath() {
        return primaryPath;
    }

    public String getSecondaryPath() {
        return secondaryPath;
    }
}
