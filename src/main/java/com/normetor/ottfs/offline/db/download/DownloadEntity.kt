package com.normetor.ottfs.offline.db.download

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.normetor.ottfs.offline.dash.ContentProtection
import com.normetor.ottfs.offline.model.Download

@Entity(tableName = "download")
internal class DownloadEntity(
    @PrimaryKey(autoGenerate = false)
    var downloadId: Int,
    @ColumnInfo(name = "mpd_url")
    var mpdUrl: String,
    @ColumnInfo(name = "mpd_file_path")
    var mpdFilePath: String = "",
    @ColumnInfo(name = "folder_path")
    var folderPath: String = ""
) {
    /**
     * State and progress have no ColumnInfo, so their columns use the property names.
     */
    var state = Download.State.UN_DOWNLOAD
    var progress: Int = 0
    @ColumnInfo(name = "is_license_downloaded")
    var isLicenseDownloaded = false

    /**
     * Not stored by Room, so these fields are back at their defaults after a row is read.
     */
    @Ignore
    var contentProtections: List<ContentProtection> = emptyList()

    @Ignore
    var totalSegmentsCount: Int = 0

    @Ignore
    var downloadedSegmentsCount: Int = 0

    @Ignore
    var needDownloadSegmentUrls: List<String> = emptyList()

    /**
     * Placeholder with id 0 and an empty URL; the other fields keep their defaults until set.
     */
    constructor() : this(0, "")

    /**
     * Drops folderPath, the license flag and all ignored fields.
     */
    fun toDownload(): Download {
        return Download(downloadId, mpdUrl, state, progress, mpdFilePath)
    }

    companion object {
        @JvmStatic
        fun toDownloads(downloadEntities: List<DownloadEntity>): ArrayList<Download> {
            // Presized to the input size; an empty list gives an empty result.
            val downloads = ArrayList<Download>(downloadEntities.size)
            downloadEntities.forEach {
                downloads.add(it.toDownload())
            }
            return downloads
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            // True only when every field matches, including in-memory ones, so rows with the same
            // id but different progress differ.
            return other is DownloadEntity && downloadId == other.downloadId && mpdUrl == other.mpdUrl && state == other.state && progress == other.progress && mpdFilePath == other.mpdFilePath && folderPath == other.folderPath && isLicenseDownloaded == other.isLicenseDownloaded && contentProtections == other.contentProtections && totalSegmentsCount == other.totalSegmentsCount && downloadedSegmentsCount == other.downloadedSegmentsCount && needDownloadSegmentUrls == other.needDownloadSegmentUrls
        }
    }

    override fun hashCode(): Int {
        // Hashes the same fields as equals in the same order, so equal objects hash equally; for
        // example, id 5 gives 31*5 plus the mpdUrl hash at the next step.
        var result = downloadId.hashCode()
        result = 31 * result + mpdUrl.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + progress
        result = 31 * result + mpdFilePath.hashCode()
        result = 31 * result + folderPath.hashCode()
        // The Boolean adds 1 or 0.
        result = 31 * result + if (isLicenseDownloaded) 1 else 0
        result = 31 * result + contentProtections.hashCode()
        result = 31 * result + totalSegmentsCount
        result = 31 * result + downloadedSegmentsCount
        result = 31 * result + needDownloadSegmentUrls.hashCode()
        return result
    }

    override fun toString(): String {
        return "DownloadEntity(id=$downloadId, mpdUrl=$mpdUrl, state=$state, progress=$progress, mpdFilePath=$mpdFilePath, folderPath=$folderPath, isLicenseDownloaded=$isLicenseDownloaded, contentProtections=$contentProtections, totalSegmentsCount=$totalSegmentsCount, downloadedSegmentsCount=$downloadedSegmentsCount, needDownloadSegmentUrls=$needDownloadSegmentUrls)"
    }
}
