/*
 * Runs offline downloads of MPD-described content in stages: manifest first, then an optional DRM
 * license, then segments. Each stage reports back through its callback object. Task bookkeeping
 * lives in the DownloadStateManager queues, and state transitions go through updateState so
 * listeners and LiveData see them. downloadingTo starts an entity only while downloadingTasks is
 * empty. When that entity finishes, fails or is paused, downloadingTo(completedTasks.peek())
 * starts the next waiting one. Manifest work, license work and folder deletion share one handler
 * thread, while segments go to SegmentDownloader, which is given downloadThreadNum.
 */
package com.normetor.ottfs.offline.downloader

import android.content.Context
import android.os.Environment
import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.normetor.ottfs.log.Logger2
import com.normetor.ottfs.offline.db.download.DownloadEntity
import com.normetor.ottfs.offline.model.Download
import com.normetor.ottfs.offline.model.Segment
import com.normetor.ottfs.player.data.BVDrmData
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import java.io.File

/**
 * An empty downloadPath selects a Download folder under the app's external Movies directory, and
 * each download then gets a subfolder named by its id.
 */
class Downloader(context: Context, private val callback: Callback, downloadPath: String = "", downloadThreadNum: Int = 4) {

    data class Error(val type: TYPE, val msg: String) {
        /**
         * code is a plain constructor parameter, not a property, so only the constant itself
         * identifies the error type.
         */
        enum class TYPE(code: Int) {
            NETWORK_ERROR(0),
            IO_EXCEPTION(1),
            ILLEGAL_STATE(2),
            MPD_FORMAT_ERROR(3),
            MPD_PARSER_ERROR(4),
            HTTP_CLIENT_ERROR(5),
            HTTP_SERVER_ERROR(6),
            HTTP_OTHER_ERROR(7)
        }
    }

    interface Callback {
        /**
         * See [com.normetor.ottfs.offline.model.Download] for definitions of states.
         */
        fun onDownloadStateChange(download: Download, oldState: Download.State, newState: Download.State)

        fun onDownloadInserted(download: Download)

        fun onDownloadDeleted(download: Download)

        fun onProgressChange(download: Download, progress: Int)

        fun onOperationWrong(msg: String)

        fun onCreateFolderError(msg: String)
    }

    companion object {
        const val LOG_TAG = "Downloader"

        @Keep
        fun setIsLoggable(enableLog: Boolean) {
            Logger2.enabled = enableLog
        }
    }

    /**
     * Started at construction and shared by the manifest parser, the license fetcher and the
     * folder deletion posted in delete().
     */
    private val downloadHandler = DownloadWorkerThread("download_handler_thread").apply {
        start()
    }

    private val downloadPath: String = if (downloadPath.isEmpty()) {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
        File(dir, "Download").absolutePath
    } else {
        downloadPath
    }

    private val applicationContext = context.applicationContext
    private val downloadManager = DownloadStateManager(context, callback)

    /**
     * An empty url list means no segments are left, so the entity goes straight to DOWNLOADED and
     * the next waiting entity starts. Protected content without a license stops in NEED_LICENSE
     * until startFetchLicense is called, and that license's success enqueues the segments.
     */
    private val manifestCallback = object : MpdDownloader.ManifestCallback {
        override fun onSuccess(entity: DownloadEntity, urls: List<String>) {
            with(downloadManager) {
                if (urls.isEmpty()) {
                    updateState(entity, entity.state, Download.State.DOWNLOADED)
                    downloadingTo(completedTasks.peek())
                } else {
                    if (entity.contentProtections.isNotEmpty() && !entity.isLicenseDownloaded) {
                        // need to download license first
                        updateState(entity, entity.state, Download.State.NEED_LICENSE)
                    } else {
                        segmentDownloader.enqueueEntity(entity)
                    }
                }
            }
        }

        override fun onError(entity: DownloadEntity, error: Error) = downloadFailed(entity, error)
    }

    private val licenseCallback = object : LicenseDownloader.LicenseCallback {
        override fun onError(entity: DownloadEntity, error: Error) = downloadFailed(entity, error)

        override fun onSuccess(entity: DownloadEntity) {
            segmentDownloader.enqueueEntity(entity)
        }
    }

    private val manifestParser = MpdDownloader(downloadHandler, manifestCallback)
    private val licenseFetcher = LicenseDownloader(applicationContext, downloadHandler, licenseCallback)

    private val segmentCallback = object : SegmentDownloader.SegmentCallback {
        override fun onSuccess(entity: DownloadEntity, segment: Segment) {
            with(entity) {
                // Progress is a whole percent: with 3 of 8 segments done, 3 / 8f * 100 = 37.5,
                // which becomes 37.
                val count = ++downloadedSegmentsCount
                val progress = (count / totalSegmentsCount.toFloat() * 100).toInt()

                Logger2.writer.debug(LOG_TAG, "segment ${segment.name} download success, progress: $progress% ($count / $totalSegmentsCount)")

                // LiveData, the callback and a DB UPDATE fire only when the percent changes, so
                // with 1000 segments about ten completions share one update.
                if (progress != this.progress) {
                    this.progress = progress
                    with(downloadManager) {
                        updatedDownload.value = entity.toDownload()
                        callback.onProgressChange(entity.toDownload(), entity.progress)
                        dbWriter.worker.post(DownloadDbWriter.DbTask(DownloadDbWriter.Action.UPDATE, dbWriter.repository, entity))
                    }
                }

                // Only the completion that reaches the total ends the download, clearing the
                // pending urls, marking it DOWNLOADED and starting the next waiting entity.
                if (count == totalSegmentsCount) {
                    Logger2.writer.debug(LOG_TAG, "all segments download complete")
                    needDownloadSegmentUrls = emptyList()
                    with(downloadManager) {
                        updateState(entity, entity.state, Download.State.DOWNLOADED)
                        downloadingTo(completedTasks.peek())
                    }
                }
            }
        }

        override fun onError(entity: DownloadEntity, segment: Segment, error: Error) = downloadFailed(entity, error)
    }

    private val segmentDownloader = SegmentDownloader(segmentCallback, downloadThreadNum)

    /**
     * Waits for the manager to report loaded, then hands every entity already in downloadingTasks
     * to the manifest parser once.
     */
    private val downloaderReadyObserver = Observer<Boolean> {
        // A null value is treated as not yet known and changes nothing.
        if (it == null) return@Observer
        Logger2.writer.debug(LOG_TAG, "downloaderReady onChanged() $it")

        if (it) {
            downloadManager.downloadingTasks.forEach { entity ->
                manifestParser.execute2(entity)
            }

            // Removing itself keeps a later true value from restarting the same downloads.
            liveDownloaderReady.removeObserver(downloaderReadyObserver)
        }
    }

    init {
        // LiveData.observeForever must be called on the main thread, so the constructor has the
        // same requirement.
        liveDownloaderReady.observeForever(downloaderReadyObserver)
    }

    /**
     * Stops whichever stage holds the entity. Each lookup is by downloadId and does nothing when
     * that stage has no entry. A pending license runnable is flagged cancelled and dropped from
     * the map rather than removed from its thread's queue.
     */
    private fun cancelEntity(entity: DownloadEntity) {
        manifestParser.runnableMap[entity.downloadId]?.let(manifestParser::cancelRunnable)
        Logger2.writer.debug(SegmentDownloader.TAG, "cancel entity: ${entity.downloadId}")
        segmentDownloader.taskMap[entity.downloadId]?.let(segmentDownloader::cancelTask)
        licenseFetcher.pendingRunnables[entity.downloadId]?.let {
            it.cancelled = true
            licenseFetcher.pendingRunnables.remove(entity.downloadId)
        }
    }

    /**
     * A failure for an entity that is no longer downloading, such as one already paused or
     * deleted, is ignored, so late errors from cancelled work do not change its state again.
     */
    private fun downloadFailed(entity: DownloadEntity, error: Error) {
        with(downloadManager) {
            if (!downloadingTasks.contains(entity)) return
            Logger2.writer.warning(LOG_TAG, "download ${entity.downloadId} failed: ${error.type} ${error.msg}")
            updateState(entity, entity.state, Download.State.PAUSE)
            cancelEntity(entity)
            downloadingTo(completedTasks.peek())
        }
    }

    /**
     * A null entity does nothing. If a download is already running, the given entity is set to
     * UN_DOWNLOAD to wait instead of starting.
     */
    private fun downloadingTo(entity: DownloadEntity?) {
        entity?.let {
            with(downloadManager) {
                // only one download runs at a time
                if (downloadingTasks.size >= 1) {
                    Logger2.writer.debug(DownloadStateManager.TAG, "achieve concurrent download limit")
                    updateState(it, it.state, Download.State.UN_DOWNLOAD)
                    return
                }

                updateState(entity, entity.state, Download.State.DOWNLOADING)
                manifestParser.execute2(entity)
            }
        }
    }

    val liveDownloaderReady: LiveData<Boolean>
        get() = downloadManager.loaded

    val liveDownloadList : LiveData<List<Download>>
        get() = downloadManager.downloadList

    val liveDownload : LiveData<Download>
        get() = downloadManager.updatedDownload

    /**
     * Each list getter maps its queue on every access, so the returned list does not follow later
     * queue changes.
     */
    val unDownloadList: List<Download>
        get() =  downloadManager.completedTasks.map(DownloadEntity::toDownload)

    val pauseList: List<Download>
        get() = downloadManager.pausedTasks.map(DownloadEntity::toDownload)

    val downloadingList: List<Download>
        get() = downloadManager.downloadingTasks.map(DownloadEntity::toDownload)

    val downloadedList: List<Download>
        get() = downloadManager.queuedTasks.map(DownloadEntity::toDownload)

    val downloadList: List<Download>
        get() = downloadManager.allTasks.map(DownloadEntity::toDownload)

    /**
     * Existence is decided by downloadManager.matcher, not by equality of Download objects.
     */
    fun isDownloadExist(download: Download): Boolean = downloadManager.allTasks.find {
        downloadManager.matcher(download, it)
    } != null

    fun download(download: Download) {
        // A duplicate is reported through onOperationWrong and nothing is added.
        if (isDownloadExist(download)) {
            callback.onOperationWrong("Already download before, do you want to resume, pause or delete?")
            return
        }

        val folder = File(downloadPath, download.id.toString())
        // mkdirs returns false for a folder that already exists, so the isDirectory check lets an
        // existing folder through.
        if (!folder.mkdirs() && !folder.isDirectory) {
            callback.onCreateFolderError("Can't create download folder: ${folder.absolutePath}")
            return
        }

        // mpd file name is the part of the url from its last '/'
        val mpdNameStart = download.mpdUrl.lastIndexOf("/")
        // The mpd file path is the folder plus the url from its last '/': for a/b/manifest.mpd it
        // is folder + "/manifest.mpd". A url with no '/' is appended whole.
        val entity = DownloadEntity(download.id, 1996,
            download.mpdUrl,
            "${folder.absolutePath}${download.mpdUrl.substring(if (mpdNameStart == -1) 0 else mpdNameStart)}",
            folder.absolutePath)
        Logger2.writer.debug(LOG_TAG, "download() download folder: ${entity.folderPath}, mpd: ${entity.mpdFilePath}")

        downloadManager.run {
            // The new entity joins the waiting queue and the full list, is published, reported and
            // inserted in the DB. downloadingTo then starts it or marks it UN_DOWNLOAD.
            completedTasks.add(entity)
            allTasks.add(entity)
            downloadList.value = DownloadEntity.toDownloadList(allTasks)
            callback.onDownloadInserted(entity.toDownload())
            dbWriter.worker.post(DownloadDbWriter.DbTask(DownloadDbWriter.Action.INSERT, dbWriter.repository, entity))
        }
        downloadingTo(entity)
    }

    /**
     * Only paused entities can resume. The result is true even when downloadingTo only moves the
     * entity to UN_DOWNLOAD because another download is running.
     */
    fun resume(download: Download): Boolean {
        with(downloadManager) {
            val entity = findTaskIn(pausedTasks, download)
            if (entity == null) Logger2.writer.warning(DownloadStateManager.TAG, "can't find pause download: $download")

            if (entity != null) {
                downloadingTo(entity)
                return true
            }
        }
        return false
    }

    /**
     * Expects the entity to still be in downloadingTasks, typically left in NEED_LICENSE by the
     * manifest callback.
     */
    fun startFetchLicense(download: Download, drmData: BVDrmData) {

        val entity = downloadManager.findDownloadingTask(download)

        if (entity == null) {
            Logger2.writer.error(LOG_TAG, "startFetchLicense() can not find the entity in downloading queue")
            return
        }

        downloadManager.updateState(entity, entity.state, Download.State.DOWNLOADING)

        Logger2.writer.debug(LicenseDownloader.TAG, "execute ${entity.downloadId} runnable")
        // Any earlier license request for this id is flagged cancelled and replaced, so only the
        // newest runnable reports back.
        licenseFetcher.pendingRunnables[entity.downloadId]?.let {
            it.cancelled = true
            licenseFetcher.pendingRunnables.remove(entity.downloadId)
        }
        val request = LicenseDownloader.DrmRequest(drmData, entity.contentProtections)
        val runnable = LicenseDownloader.LicenseRunnable(entity, licenseFetcher.workerThread, licenseFetcher.callback,
            licenseFetcher.context, DrmSessionEventListener.EventDispatcher(), request)
        licenseFetcher.workerThread.post(runnable)
        // Recording the runnable lets cancelEntity flag it if the download is paused or deleted
        // before it runs.
        licenseFetcher.pendingRunnables[entity.downloadId] = runnable
    }

    /**
     * Looks in the downloading queue first, then in the waiting queue. After pausing, the next
     * waiting entity starts.
     */
    fun pause(download: Download): Boolean {
        with(downloadManager) {
            var entity = findDownloadingTask(download)
            if (entity == null) entity = findTaskIn(completedTasks, download)
            if (entity == null) Logger2.writer.warning(DownloadStateManager.TAG, "can't find undownload download: $download")

            if (entity != null) {
                updateState(entity, entity.state, Download.State.PAUSE)
                cancelEntity(entity)
                downloadingTo(completedTasks.peek())
                return true
            }
        }
        return false
    }

    /**
     * Unlike pause, this pauses downloading and waiting entities alike and starts nothing
     * afterwards.
     */
    fun pauseDownloads() {
        with(downloadManager) {
            downloadingTasks.forEach {
                updateState(it, it.state, Download.State.PAUSE)
                cancelEntity(it)
            }
            completedTasks.forEach {
                updateState(it, it.state, Download.State.PAUSE)
                cancelEntity(it)
            }
        }
    }

    fun delete(download: Download): Boolean {

        var targetEntity: DownloadEntity? = null

        with(downloadManager) {
            // Searches the queues in order and removes the entity only from the first queue that
            // holds it.
            for (tasks in allTaskQueues) {
                findTaskIn(tasks, download)?.let {
                    tasks.remove(it)
                    targetEntity = it
                }
                if (targetEntity != null) break
            }

            if (targetEntity != null) {
                allTasks.remove(targetEntity)
                downloadList.value = DownloadEntity.toDownloadList(allTasks)
                callback.onDownloadDeleted(targetEntity!!.toDownload())
                dbWriter.worker.post(DownloadDbWriter.DbTask(DownloadDbWriter.Action.DELETE, dbWriter.repository, targetEntity!!))

            }
        }
        if (targetEntity != null) {
            cancelEntity(targetEntity!!)

            // delete download file
            downloadHandler.post {
                Logger2.writer.debug(LOG_TAG, "delete download ${targetEntity!!.downloadId} success: ${File(targetEntity!!.folderPath).deleteRecursively()}")
            }

            with(downloadManager) {
                // Frees the single download slot for the next waiting entity, if any.
                downloadingTo(completedTasks.peek())
            }

            return true
        } else {
            return false
        }
    }

    fun deleteDownloads() {
        // Iterates the list held before the loop. Each delete publishes a new list, but this loop
        // keeps the old reference.
        liveDownloadList.value?.let {
            for (download in it) {
                delete(download)
            }
        }
    }
}
