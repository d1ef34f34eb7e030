package com.normetor.ottfs.player.header;

import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;

public interface DrmLicenseHeader {
    /**
     * Receives the default callback and returns the callback to use instead.
     */
    HttpMediaDrmCallback createDrmCallback(HttpMediaDrmCallback defaultCallback);
}
