/*
 * Returns the supplied DRM callback unchanged, setting no key-request properties on it.
 */
package com.normetor.ottfs.player.header

import com.google.android.exoplayer2.drm.HttpMediaDrmCallback

class DefaultDrmLicenseHeader : DrmLicenseHeader {
    override fun createDrmCallback(httpMediaDrmCallback: HttpMediaDrmCallback): HttpMediaDrmCallback {
        // do nothing
        return httpMediaDrmCallback
    }
}
