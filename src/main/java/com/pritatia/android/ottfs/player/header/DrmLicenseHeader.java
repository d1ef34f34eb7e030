/*
 * Hook that receives the default HTTP DRM license callback and returns the callback the player
 * should use.
 */
package com.pritatia.android.ottfs.player.header;

import com.google.android.exoplayer.drm.HttpMediaDrmCallback;

public interface DrmLicenseHeader {
    HttpMediaDrmCallback createDrmCallback(HttpMediaDrmCallback defaultCallback);
}
