/*
 * Final class overriding equals, hashCode and toString. Its equals returns true at once for the
 * same instance, and false for null or any non-DownloadInfo object.
 */
package com.normetor.player.download.domain;

public final class DownloadInfo {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof DownloadInfo) {
            DownloadInfo other = (DownloadInfo) o;
            throw null;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final String toString() {
        throw null;
    }
}
