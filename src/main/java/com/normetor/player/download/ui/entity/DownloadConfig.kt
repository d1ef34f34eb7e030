/*
 * Holds an MPD URL with optional DRM server URL, DRM request headers and a forceLevel3 flag.
 * Equality, hashing and text form all use these four fields, so two configs built from the same
 * values compare equal.
 */
package com.normetor.player.download.ui.entity

class DownloadConfig(
    val mpdUrl: String,
    val drmServerUrl: String? = null,
    val drmRequestHeader: Map<String, String>? = null,
    val forceLevel3: Boolean = false,
) {
    // Always fails: an MPD URL is required.
    constructor() : this(throw NullPointerException())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A subclass instance can still compare equal here, because the check is is rather than an
        // exact class match.
        if (other !is DownloadConfig) return false
        return mpdUrl == other.mpdUrl &&
                drmServerUrl == other.drmServerUrl &&
                drmRequestHeader == other.drmRequestHeader &&
                forceLevel3 == other.forceLevel3
    }

    /**
     * Null fields hash to 0 and the flag to 1 or 0, folded with multiplier 31, so configs that are
     * equal by equals also give equal hashes.
     */
    override fun hashCode(): Int {
        var result = mpdUrl.hashCode()
        result = 31 * result + (drmServerUrl?.hashCode() ?: 0)
        result = 31 * result + (drmRequestHeader?.hashCode() ?: 0)
        result = 31 * result + (if (forceLevel3) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "DownloadConfig(mpdUrl=$mpdUrl, drmServerUrl=$drmServerUrl, drmRequestHeader=$drmRequestHeader, forceLevel3=$forceLevel3)"
    }
}
