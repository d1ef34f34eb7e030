/*
 * Copies each entry of the given header map onto the license callback as a key request property.
 * The same callback instance is then returned.
 */
package com.pritatia.android.ottfs.player.header

import com.google.android.exoplayer.drm.HttpMediaDrmCallback

class CustomDrmLicenseHeader(val headers: HashMap<String, String>) : DrmLicenseHeader {
    override fun createDrmCallback(httpMediaDrmCallback: HttpMediaDrmCallback): HttpMediaDrmCallback {
        headers.entries.forEach { (key, value) ->
            httpMediaDrmCallback.setKeyRequestProperty(key, value)
        }
        return httpMediaDrmCallback
    }
}
