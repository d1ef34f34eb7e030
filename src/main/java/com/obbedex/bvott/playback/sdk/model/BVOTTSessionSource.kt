/*
 * Extends the parent's token and DRM info with an optional license id, optional Widevine blacklist
 * and the playable sources.
 */
package com.obbedex.bvott.playback.sdk.model

import com.obbedex.bvott.playback.session.SessionSource

class BVOTTSessionSource(
     override val token: String,
     override val drmInfo: BVOTTDrmInfo,
     val licenseId: String?,
     val widevineBlacklist: List<String>?,
     val sources: List<BVOTTSource>,
) : SessionSource(token, drmInfo)
