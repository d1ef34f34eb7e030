/*
 * Holds a session's token and DRM info, both open so that subclasses can override them.
 */
package com.obbedex.bvott.playback.session

open class SessionSource(open val token: String, open val drmInfo: DrmInfo)
