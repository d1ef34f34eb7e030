package com.normetor.player.download.domain;

/**
 * Final class redefining equals, hashCode and toString. In equals, the same instance gives true,
 * and null or any type other than DownloadResult gives false.
 */
public final class DownloadResult {
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof DownloadResult) {
            DownloadResult other = (DownloadResult) o;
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
