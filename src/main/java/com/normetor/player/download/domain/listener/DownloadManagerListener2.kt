package com.normetor.player.download.domain.listener

import com.normetor.player.download.ui.entity.DownloadState
import com.normetor.player.download.ui.entity.DownloadStatus
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager

/**
 * Keeps the tracker's downloads in step with the download manager: a changed download replaces its
 * entry, is posted as the latest status and restarts the status polling; a removed one is dropped.
 */
class DownloadManagerListener2(private val tracker: DownloadTracker) : DownloadManager.Listener {
    override fun onDownloadChanged(downloadManager: DownloadManager, download: Download, finalException: Exception?) {
        tracker.downloadsByUri[download.request.uri] = download
        tracker.postStatus(
            DownloadStatus(
                download.request.uri.toString(),
                DownloadState.fromState(download.state) ?: DownloadState.QUEUED,
                download.percentDownloaded,
            )
        )
        tracker.startStatusPolling()
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        tracker.downloadsByUri.remove(download.request.uri)
        tracker.startStatusPolling()
    }
}
