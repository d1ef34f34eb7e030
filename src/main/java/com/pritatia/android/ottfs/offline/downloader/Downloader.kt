/*
 * Runs offline downloads through DownloadQueue, which holds the shared queues, LiveData and
 * database writer that every path here updates. download() creates the folder and entity, records
 * it, and calls schedule(), which starts LicenseFetcher only while the downloading queue is empty.
 * A license result either completes the entity at once, parks it in NEED_LICENSE until
 * startFetchLicense() runs a ManifestTask, or goes straight to SegmentDownloader, whose
 * per-segment callbacks publish progress and finally mark it DOWNLOADED. Failure, pause and delete
 * each change state, stop the entity's tasks through cancel(), and offer the head of unDownloaded
 * to schedule().
 */
package com.pritatia.android.ottfs.offline.downloader

import android.content.Context
import android.os.Environment
import android.util.Log
import androidx.annotation.Keep
import androidx.compose.ui.text.platform.l
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.google.android.exoplayer.drm.DrmSessionEventListener
import com.pritatia.android.ottfs.offline.db.entity.DownloadEntity
import com.pritatia.android.ottfs.offline.downloader.LicenseFetcher.LicenseCallback
import com.pritatia.android.ottfs.offline.downloader.ManifestFetcher.ManifestCallback
import com.pritatia.android.ottfs.offline.downloader.ManifestFetcher.ManifestRequest
import com.pritatia.android.ottfs.offline.downloader.ManifestFetcher.ManifestTask
import com.pritatia.android.ottfs.offline.downloader.SegmentDownloader.SegmentCallback
import com.pritatia.android.ottfs.offline.model.Download
import com.pritatia.android.ottfs.offline.model.Segment
import com.pritatia.android.ottfs.player.data.KKSDrmData
import java.io.File

/**
 * An empty downloadPath selects the app's external Movies directory plus "Download";
 * concurrentDownloadLimit is handed only to SegmentDownloader, while schedule() separately limits
 * how many entities sit in the downloading queue.
 */
class Downloader(context: Context, private val callback: Callback, downloadPath: String = "", concurrentDownloadLimit: Int = 4) {
    companion object {
        const val TAG = "Downloader"

        @Keep
        fun setIsLoggable(isLoggable: Boolean) {
            l.d = isLoggable
        }
    }

    /**
     * Started in init; the license and manifest fetchers receive it, and delete() uses it to
     * remove folders off the caller's thread.
     */
    private val taskThread = TaskThread("download_handler_thread")
    private val downloadQueue: DownloadQueue
    private val licenseFetcher: LicenseFetcher
    private val manifestFetcher: ManifestFetcher
    private val segmentDownloader: SegmentDownloader
    /**
     * Parent of every per-download folder; each download gets rootPath/<id>.
     */
    private val rootPath: String

    // Once the downloader is ready, resume the entities left in the downloading queue
    private val downloaderReadyObserver: Observer<Boolean?> = Observer {
        // A null value is ignored and false keeps the observer attached; only the first true
        // resumes work.
        if (it != null) {
            if (l.d) Log.d(TAG, "downloaderReady onChanged() $it")
            if (it) {
                // Entities found in the downloading queue restart from the license step, so the
                // whole license and manifest path runs again for them.
                downloadQueue.downloading.forEach { entity ->
                    licenseFetcher.fetch(entity)
                }
                // Removing itself makes the resume run once per Downloader, even if readiness
                // changes later.
                liveDownloaderReady.removeObserver(downloaderReadyObserver)
            }
        }
    }

    init {
        val appContext = context.applicationContext

        downloadQueue = DownloadQueue(context, callback)

        // These callbacks use segmentDownloader, which is assigned further down; that works
        // because no fetch starts until init has finished.
        licenseFetcher = LicenseFetcher(taskThread, object : LicenseCallback {
            override fun onSuccess(entity: DownloadEntity, urls: List<String>) {
                // An empty URL list skips segments entirely and marks the entity DOWNLOADED.
                if (urls.isEmpty()) {
                    segmentsDownloaded(entity)
                } else if (entity.licenseUrls.isNotEmpty() && !entity.licenseReady) {
                    downloadQueue.updateState(entity, entity.state, Download.State.NEED_LICENSE)
                } else {
                    // Otherwise segments are fetched directly, skipping the manifest step.
                    segmentDownloader.download(entity)
                }
            }

            override fun onError(entity: DownloadEntity, error: Error) {
                downloadFailed(entity, error)
            }
        })

        manifestFetcher = ManifestFetcher(appContext, taskThread, object : ManifestCallback {
            override fun onSuccess(entity: DownloadEntity) {
                segmentDownloader.download(entity)
            }

            override fun onError(entity: DownloadEntity, error: Error) {
                downloadFailed(entity, error)
            }
        })

        segmentDownloader = SegmentDownloader(object : SegmentCallback {
            override fun onSuccess(entity: DownloadEntity, segment: Segment) {
                entity.completedSegments += 1
                // Progress is the whole percentage of segments done: 3 of 8 gives 37 (37.5
                // truncated). With 1000 segments the first nine successes all give 0, so the block
                // below first runs on the tenth, at 1.
                val progress = (entity.completedSegments.toFloat() / entity.segmentCount * 100).toInt()
                if (l.d) Log.d(TAG, "segment ${segment.name} download success, progress: $progress% (${entity.completedSegments} / ${entity.segmentCount})")
                // Publishing only when the percentage changes keeps LiveData, callback and
                // database updates to about 100 per download, whatever the segment count.
                if (progress != entity.progress) {
                    entity.progress = progress
                    downloadQueue.liveDownload.value = entity.toDownload()
                    downloadQueue.callback.onProgressChange(entity.toDownload(), entity.progress)

                    val databaseWriter = downloadQueue.databaseWriter
                    databaseWriter.executor.execute(DatabaseWriter.Task(DatabaseWriter.Operation.UPDATE, databaseWriter.repository, entity))
                }

                // Equality rather than >= makes completion run once, when the last expected
                // segment arrives.
                if (entity.completedSegments == entity.segmentCount) {
                    if (l.d) Log.d(TAG, "all segments download complete")
                    entity.segments = listOf()
                    segmentsDownloaded(entity)
                }
            }

            override fun onError(entity: DownloadEntity, segment: Segment, error: Error) {
                // A single failed segment fails the whole entity through downloadFailed().
                downloadFailed(entity, error)
            }
        }, concurrentDownloadLimit)

        taskThread.start()

        this.rootPath = downloadPath.ifEmpty {
            val external = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
            File(external, "Download").absolutePath
        }

        // Registered last: observeForever can deliver an already-set value at once, so every
        // fetcher must be built and the task thread started before this observer can fire.
        liveDownloaderReady.observeForever(downloaderReadyObserver)
    }

    private fun downloadFailed(entity: DownloadEntity, error: Error) {
        // Errors arriving for an entity no longer in the downloading queue are dropped, so they
        // can't overwrite its current state.
        if (!downloadQueue.downloading.contains(entity)) return
        if (l.d) Log.w(TAG, "download ${entity.id} failed: ${error.type} ${error.msg}")
        // State is set to PAUSE first, then the entity's tasks are cancelled, and only then is the
        // waiting head offered to schedule().
        downloadQueue.updateState(entity, entity.state, Download.State.PAUSE)
        cancel(entity)
        downloadQueue.unDownloaded.peek()?.let {
            schedule(it)
        }
    }

    private fun segmentsDownloaded(entity: DownloadEntity) {
        downloadQueue.updateState(entity, entity.state, Download.State.DOWNLOADED)
        downloadQueue.unDownloaded.peek()?.let {
            schedule(it)
        }
    }

    val liveDownload: LiveData<Download?>
        get() = downloadQueue.liveDownload

    val liveDownloadList: LiveData<List<Download>>
        get() = downloadQueue.liveDownloadList

    val liveDownloaderReady: LiveData<Boolean>
        get() = downloadQueue.liveDownloaderReady

    /**
     * Stops whatever stage the entity is in by looking up its task by id in each of the three
     * fetchers; ids without a task are skipped. State is not changed here, so callers update it
     * first.
     */
    fun cancel(entity: DownloadEntity) {
        licenseFetcher.tasks[entity.id]?.let { licenseFetcher.cancel(it) }

        if (l.d) Log.d(SegmentDownloader.TAG, "cancel entity: ${entity.id}")
        segmentDownloader.tasks[entity.id]?.let { segmentDownloader.cancel(it) }

        // A manifest task is stopped by setting its cancelled flag and removing it from the map,
        // not through a cancel method.
        manifestFetcher.tasks[entity.id]?.let {
            it.cancelled = true
            manifestFetcher.tasks.remove(entity.id)
        }
    }

    /**
     * Every new, resumed or next-in-line entity passes through here: with one entity downloading,
     * another is left as UN_DOWNLOAD until the first fails, pauses, completes or is deleted.
     */
    fun schedule(entity: DownloadEntity) {
        if (downloadQueue.downloading.size >= 1) {
            if (l.d) Log.d("d", "achieve concurrent download limit")
            downloadQueue.updateState(entity, entity.state, Download.State.UN_DOWNLOAD)
        } else {
            downloadQueue.updateState(entity, entity.state, Download.State.DOWNLOADING)
            licenseFetcher.fetch(entity)
        }
    }

    /**
     * Removes the first match found across downloadQueue.queues from its queue, the entity list
     * and the database, then cancels its tasks and deletes its folder.
     */
    fun delete(download: Download): Boolean {
        var entity: DownloadEntity? = null

        for (queue in downloadQueue.queues) {
            val found = downloadQueue.find(queue, download)
            if (found != null) {
                entity = found
                queue.remove(found)
                downloadQueue.entities.remove(found)
                downloadQueue.liveDownloadList.value = downloadQueue.entities.map { it.toDownload() }

                downloadQueue.callback.onDownloadDeleted(found.toDownload())

                val databaseWriter = downloadQueue.databaseWriter
                databaseWriter.executor.execute(DatabaseWriter.Task(DatabaseWriter.Operation.DELETE, databaseWriter.repository, found))
                break
            }
        }

        // Returns false when no entity matches, and true once one has been removed.
        entity ?: return false

        cancel(entity)
        // A captured var can't be smart-cast inside the lambda, so this val copy gives the closure
        // a non-null reference.
        val entityRef = entity
        taskThread.execute {
            // Folder removal runs on the task thread so deleting many files doesn't block the
            // caller; the result is only logged.
            val result = File(entityRef.folderPath).deleteRecursively()
            if (l.d) Log.d(TAG, "delete download ${entityRef.id} success: $result")
        }

        downloadQueue.unDownloaded.peek()?.let {
            schedule(it)
        }
        return true
    }

    fun deleteDownloads() {
        // forEach walks the list read once here; delete() assigns new lists to liveDownloadList
        // without affecting this loop. With no value set, nothing is deleted.
        liveDownloadList.value?.forEach {
            delete(it)
        }
    }

    fun download(download: Download) {
        // 下載過或正在下載, 不重複下載
        if (isDownloadExist(download)) {
            callback.onOperationWrong("Already download before, do you want to resume, pause or delete?")
            return
        }

        val folder = File(this.rootPath, "${download.id}")
        // mkdirs() returns false when the folder already exists, so the isDirectory check lets an
        // existing folder through and fails only when neither holds.
        if (!folder.mkdirs() && !folder.isDirectory) {
            callback.onCreateFolderError("Can't create download folder: ${folder.absolutePath}")
            return
        }

        val entity = DownloadEntity(
            id = download.id,
            mpdUrl = download.mpdUrl,
            mpdFilePath = folder.absolutePath + download.mpdUrl.let { url ->
                val index = url.lastIndexOf("/")
                // The substring keeps the last slash, so a URL ending in /a.mpd puts the manifest
                // at <folder>/a.mpd; with no slash, index is -1 and substring(0) keeps the whole
                // URL.
                url.substring(if (index == -1) 0 else index)
            },
            folderPath = folder.absolutePath,
        )

        if (l.d) Log.d(TAG, "download() download folder: ${entity.folderPath}, mpd: ${entity.mpdFilePath}")

        downloadQueue.apply {
            unDownloaded += entity
            entities += entity
            liveDownloadList.value = entities.map { it.toDownload() }

            callback.onDownloadInserted(entity.toDownload())

            // The insert is queued on the writer's executor, so download() can return before the
            // row is written.
            databaseWriter.executor.execute(DatabaseWriter.Task(DatabaseWriter.Operation.INSERT, databaseWriter.repository, entity))
        }

        schedule(entity)
    }

    /**
     * Each read maps the current queue into a new list of Download values.
     */
    val downloadList: List<Download>
        get() = downloadQueue.entities.map { it.toDownload() }

    val downloadedList: List<Download>
        get() = downloadQueue.downloaded.map { it.toDownload() }

    val downloadingList: List<Download>
        get() = downloadQueue.downloading.map { it.toDownload() }

    val pauseList: List<Download>
        get() = downloadQueue.paused.map { it.toDownload() }

    val unDownloadList: List<Download>
        get() = downloadQueue.unDownloaded.map { it.toDownload() }

    /**
     * Duplicates are detected with downloadQueue.matcher over all entities, whatever their state.
     */
    fun isDownloadExist(download: Download) = downloadQueue.entities.any { downloadQueue.matcher(download, it) }

    /**
     * Looks first among downloading entities, then in unDownloaded; returns false if neither holds
     * the download.
     */
    fun pause(download: Download): Boolean {
        var entity: DownloadEntity? = downloadQueue.findDownloading(download)
        if (entity == null) {
            entity = downloadQueue.find(downloadQueue.unDownloaded, download)
            if (entity == null) {
                if (l.d) Log.w("d", "can't find undownload download: $download")
            }
        }
        if (entity != null) {
            downloadQueue.updateState(entity, entity.state, Download.State.PAUSE)
            cancel(entity)

            // 接續排程
            downloadQueue.unDownloaded.peek()?.let {
                schedule(it)
            }
            return true
        }
        return false
    }

    /**
     * Pauses every downloading and waiting entity without scheduling anything afterwards, so
     * nothing restarts until resume() or download().
     */
    fun pauseDownloads() {
        downloadQueue.downloading.forEach {
            downloadQueue.updateState(it, it.state, Download.State.PAUSE)
            cancel(it)
        }

        downloadQueue.unDownloaded.forEach {
            downloadQueue.updateState(it, it.state, Download.State.PAUSE)
            cancel(it)
        }
    }

    /**
     * Only paused entities can resume; schedule() may still leave one as UN_DOWNLOAD when another
     * is downloading.
     */
    fun resume(download: Download): Boolean {
        val entity = downloadQueue.find(downloadQueue.paused, download)
        if (entity == null) {
            if (l.d) Log.w("d", "can't find pause download: $download")
        }
        if (entity != null) {
            schedule(entity)
            return true
        }
        return false
    }

    /**
     * Second half of the license path: given DRM data for an entity still found among downloading
     * ones, it restores DOWNLOADING and runs a ManifestTask whose success starts segment download.
     */
    fun startFetchLicense(download: Download, drmData: KKSDrmData) {
        val entityRef = downloadQueue.findDownloading(download)
        if (entityRef == null) {
            if (l.d) Log.e(TAG, "startFetchLicense() can not find the entity in downloading queue")
            return
        }
        downloadQueue.updateState(entityRef, entityRef.state, Download.State.DOWNLOADING)

        if (l.d) Log.d(ManifestFetcher.TAG, "execute ${entityRef.id} runnable")
        // Any earlier manifest task for this id is flagged cancelled and dropped, so the map holds
        // only the new task.
        manifestFetcher.tasks[entityRef.id]?.let {
            it.cancelled = true
            manifestFetcher.tasks.remove(entityRef.id)
        }
        val request = ManifestRequest(drmData = drmData, licenseUrls = entityRef.licenseUrls)
        val task = ManifestTask(
            entity = entityRef,
            taskThread = manifestFetcher.taskThread,
            callback = manifestFetcher.callback,
            appContext = manifestFetcher.context,
            eventListener = DrmSessionEventListener.EventDispatcher(),
            request = request
        )
        manifestFetcher.taskThread.execute(task)
        // Storing the task under the entity id is what lets cancel() find and flag it later.
        manifestFetcher.tasks[entityRef.id] = task
    }

    interface Callback {
        fun onProgressChange(download: Download, progress: Int)
        fun onOperationWrong(errorMsg: String)
        fun onCreateFolderError(errorMsg: String)

        fun onDownloadInserted(newDownload: Download)
        fun onDownloadDeleted(deletedDownload: Download)

        /**
         * Both states are passed so listeners can tell which transition happened.
         */
        fun onDownloadStateChange(download: Download, previous: Download.State, new: Download.State)
    }

    /**
     * Errors from all three fetchers share this type; each one reaches downloadFailed(), which
     * pauses the entity.
     */
    data class Error(val type: TYPE, val msg: String) {
        /**
         * value is a plain constructor parameter, not a property, so it can't be read back; each
         * constant's ordinal equals its value.
         */
        enum class TYPE(value: Int) {
            NETWORK_ERROR(0),

            IO_EXCEPTION(1),

            ILLEGAL_STATE(2),

            MPD_FORMAT_ERROR(3),

            MPD_PARSER_ERROR(4),

            HTTP_CLIENT_ERROR(5),

            HTTP_SERVER_ERROR(6),

            HTTP_OTHER_ERROR(7),
        }
    }
}
