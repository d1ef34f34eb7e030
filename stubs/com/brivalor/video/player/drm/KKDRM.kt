// Stand-in for the brivalor video player DRM library (com.brivalor.video.player.drm, not served):
// the licence request that a KKDRM session posts to its licence server.
package com.brivalor.video.player.drm

object KKDRM {
    class LicenseRequest(
        val licenseURL: String,
        val licenseChallage: ByteArray,
        val params: String,
    ) {
        /**
         * The HTTP headers of the request: the URL-encoded custom headers as X-Custom-Header and
         * the licence parameters as X-Custom-Data; empty ones are left out.
         */
        fun headers(requestHeaders: String, licenseHeaders: String): Map<String, String> {
            val headers = LinkedHashMap<String, String>()
            if (requestHeaders.isNotEmpty()) headers["X-Custom-Header"] = requestHeaders
            if (licenseHeaders.isNotEmpty()) headers["X-Custom-Data"] = licenseHeaders
            return headers
        }
    }
}
