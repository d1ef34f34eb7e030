/*
 * Runs ExoPlayer downloads as a foreground service. The base DownloadService gets notification id
 * 1, a 1000 ms notification update interval, the channel "download_channel" named by
 * R.string.channel_name, and 0 for no channel description. The download manager and the
 * notification helper are held in DownloadUtil, so this service and any other reader of those
 * fields share one instance of each, created the first time it is needed.
 */
package com.normetor.player.download.ui.service

import android.app.Notification
import android.content.Context
import com.normetor.player.download.domain.listener.DownloadManagerListener
import com.normetor.player.download.domain.util.DownloadUtil
import com.normetor.player.download.ui.entity.DownloadState
import com.normetor.player.download.ui.entity.DownloadStatus
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import com.google.android.exoplayer2.offline.DownloadService
import com.google.android.exoplayer2.scheduler.PlatformScheduler
import com.google.android.exoplayer2.scheduler.Scheduler
import com.google.android.exoplayer2.ui.DownloadNotificationHelper
import com.lanretix.android.smartpass.R

class UniDownloadService : DownloadService(
    1,
    1000L,
    "download_channel",
    R.string.channel_name,
    0
) {

    override fun getForegroundNotification(downloads: MutableList<Download>): Notification {
        val appContext: Context = applicationContext
        val downloadStatusList = downloads.map {
            val id = it.request.id
            val state = DownloadState.fromState(it.state) ?: DownloadState.QUEUED
            val percentDownloaded = it.percentDownloaded
            DownloadStatus(id, state, percentDownloaded)
        }
        // The notification helper is created once and shared through DownloadUtil
        val notificationHelper = DownloadUtil.notificationHelper
            ?: DownloadNotificationHelper(appContext, "download_channel").also { DownloadUtil.notificationHelper = it }
        // The progress notification uses ic_download, with no content intent and no message text,
        // and is built from the current downloads list each time the base service asks for it.
        return notificationHelper.buildProgressNotification(
            this,
            R.drawable.ic_download,
            null,
            null,
            downloads,
        )
    }

    override fun getDownloadManager(): DownloadManager {
        // Locking on DownloadUtil keeps two callers from setting up the manager at the same time;
        // the !! throws if downloadManager is still null after ensureDownloadManager returns.
        val downloadManager = synchronized(DownloadUtil) {
            DownloadUtil.ensureDownloadManager(this)
            DownloadUtil.downloadManager?.currentDownloads
            DownloadUtil.downloadManager!!
        }
        val notificationHelper = DownloadUtil.notificationHelper
            ?: DownloadNotificationHelper(this, "download_channel").also { DownloadUtil.notificationHelper = it }
        val downloadManagerListener = DownloadManagerListener(this, notificationHelper)
        downloadManager.addListener(downloadManagerListener)
        return downloadManager
    }

    override fun getScheduler(): Scheduler {
        // Job id 1 names the platform job that the scheduler uses to restart the service when
        // download requirements are met.
        return PlatformScheduler(this, 1)
    }
}
