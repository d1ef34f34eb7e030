package com.normetor.player.download.domain.listener

import android.net.Uri
import com.normetor.player.download.ui.entity.DownloadStatus
import com.google.android.exoplayer2.offline.Download
import kotlinx.coroutines.flow.StateFlow

/**
 * What the app reads of the downloads: the status of each one, the status of the last change, and
 * the download of a manifest URI.
 */
interface UniDownloadTracker {
    val statuses: StateFlow<List<DownloadStatus>>

    val latestStatus: StateFlow<DownloadStatus?>

    fun getDownload(uri: Uri): Download?
}
