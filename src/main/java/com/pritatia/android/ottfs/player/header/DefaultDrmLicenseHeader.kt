/*
 * Returns the DRM license callback unchanged, adding no request headers.
 */
package com.pritatia.android.ottfs.player.header

import com.google.android.exoplayer.drm.HttpMediaDrmCallback

class DefaultDrmLicenseHeader : DrmLicenseHeader {
    override fun createDrmCallback(httpMediaDrmCallback: HttpMediaDrmCallback): HttpMediaDrmCallback {
        return httpMediaDrmCallback
    }
}
