/*
 * Describes a downloaded item to play from a manifest URL, with the licence level recorded for the
 * download, a start offset and whether to start at once. title, description and sharedUrl are
 * fixed constants rather than constructor parameters. As a result, equality and hashing in
 * practice vary only with the four constructor values.
 */
package com.normetor.player.playback.player.common.data

import com.normetor.player.download.ui.entity.DownloadStatus

public class OfflineMediaConfig(
    public val mpdUrl: String,
    public val licenseLevel: DownloadStatus.LicenseLevel,
    public val playWhenReady: Boolean,
    public val startTimeMs: Long
) {
    public val title: String = ""

    public val description: String = ""

    public val sharedUrl: String? = null

    /**
     * Checks the same seven properties that hashCode folds in, so equal instances always get equal
     * hashes.
     */
    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other is OfflineMediaConfig -> {
                title == other.title &&
                    mpdUrl == other.mpdUrl &&
                    licenseLevel == other.licenseLevel &&
                    playWhenReady == other.playWhenReady &&
                    description == other.description &&
                    sharedUrl == other.sharedUrl &&
                    startTimeMs == other.startTimeMs
            }
            else -> false
        }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + mpdUrl.hashCode()
        result = 31 * result + licenseLevel.hashCode()
        result = 31 * result + (if (playWhenReady) 1 else 0)
        result = 31 * result + description.hashCode()
        result = 31 * result + (sharedUrl?.hashCode() ?: 0)
        result = 31 * result + startTimeMs.hashCode()
        return result
    }

    /**
     * Lists title first, following the order used in hashCode rather than the constructor order.
     */
    override fun toString(): String =
        "OfflineMediaConfig(title=$title, " +
            "mpdUrl=$mpdUrl, " +
            "licenseLevel=$licenseLevel, " +
            "playWhenReady=$playWhenReady, " +
            "description=$description, " +
            "sharedUrl=$sharedUrl, " +
            "startTimeMs=$startTimeMs)"
}
