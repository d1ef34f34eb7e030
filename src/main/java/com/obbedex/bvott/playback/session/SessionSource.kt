package com.obbedex.bvott.playback.session

/**
 * Open so subclasses can add data; token and drmInfo never change after construction.
 */
open class SessionSource(val token: String, val drmInfo: DrmInfo)
