/*
 * Holds the session start reply: a required token plus an optional license id, widevine blacklist
 * and DRM portal URL, each defaulting to null.
 */
package com.zalleto.smartpass.player.core.network.data

import com.google.gson.annotations.SerializedName

data class StartSessionResponse (
    @SerializedName("token") val token: String,
    @SerializedName("license_id") val licenseId: String? = null,
    @SerializedName("widevine_blacklist") val widevineBlacklist: List<String>? = null,
    @SerializedName("drm_portal_url")
    val drmPortalUrl: String? = null,


    )
