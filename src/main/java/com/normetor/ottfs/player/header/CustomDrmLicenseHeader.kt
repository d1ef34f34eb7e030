/*
 * Copies every entry of the headers map onto the given callback as a key-request property, then
 * returns that same callback instance.
 */
package com.normetor.ottfs.player.header

import com.google.android.exoplayer2.drm.HttpMediaDrmCallback

class CustomDrmLicenseHeader(val headers: HashMap<String, String>) : DrmLicenseHeader {
    override fun createDrmCallback(httpMediaDrmCallback: HttpMediaDrmCallback): HttpMediaDrmCallback {
        for((key, value) in headers){
            httpMediaDrmCallback.setKeyRequestProperty(key, value)
        }
        return httpMediaDrmCallback
    }
}
