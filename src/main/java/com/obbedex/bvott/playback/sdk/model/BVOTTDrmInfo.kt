/*
 * Extends DrmInfo with customData; only the portal URL and header reach the DrmInfo constructor.
 */
package com.obbedex.bvott.playback.sdk.model

import com.obbedex.bvott.playback.session.DrmInfo

public class BVOTTDrmInfo(
    override val drmPortalUrl: String?,
    override val customHeader: Map<String, String>?,
    val customData: Map<String, String>?,
) : DrmInfo(drmPortalUrl, customHeader)
