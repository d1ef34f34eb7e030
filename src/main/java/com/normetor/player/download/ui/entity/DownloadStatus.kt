/*
 * Records one download's state, keyed by its MPD URL, with progress as a Float and a license
 * level. The three-argument constructor fills the level with NONE.
 */
package com.normetor.player.download.ui.entity

class DownloadStatus(
    val mpdUrl: String,
    val state: DownloadState,
    val percentDownloaded: Float,
    val licenseLevel: LicenseLevel,
) {
    constructor(
        mpdUrl: String,
        state: DownloadState,
        percentDownloaded: Float,
    ) : this(mpdUrl, state, percentDownloaded, LicenseLevel.NONE)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadStatus) return false
        // The percent is compared with compareTo rather than ==, so NaN equals NaN and 0.0 differs
        // from -0.0; this matches Float.hashCode below, keeping equals and hashCode consistent.
        return mpdUrl == other.mpdUrl &&
                state == other.state &&
                percentDownloaded.compareTo(other.percentDownloaded) == 0 &&
                licenseLevel == other.licenseLevel
    }

    /**
     * Combines the four field hashes with multiplier 31, in the same order as the fields that
     * equals checks.
     */
    override fun hashCode(): Int {
        var result = mpdUrl.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + percentDownloaded.hashCode()
        result = 31 * result + licenseLevel.hashCode()
        return result
    }

    override fun toString(): String {
        return "DownloadStatus(mpdUrl=$mpdUrl, state=$state, percentDownloaded=$percentDownloaded, licenseLevel=$licenseLevel)"
    }

    /**
     * A closed set of three license levels, so a when over LicenseLevel needs no else branch.
     */
    sealed interface LicenseLevel {
        /**
         * Because these are data objects, toString gives the bare name, for example NONE, inside
         * DownloadStatus.toString.
         */
        data object NONE : LicenseLevel
        data object L1 : LicenseLevel
        data object L3 : LicenseLevel
    }
}
