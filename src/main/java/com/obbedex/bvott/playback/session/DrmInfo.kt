/*
 * Carries a DRM portal URL, which may be null, plus optional extra request headers.
 */
package com.obbedex.bvott.playback.session

open class DrmInfo(
    open val drmPortalUrl: String?,
    open val customHeader: Map<String, String>? = null,
)
