/*
 * Keeps in-memory queues of download entities grouped by state; they are loaded once from the
 * offline repository and then kept current by updateState. On construction it registers an
 * observer on the repository's download list and starts the database worker thread. The first
 * non-null list fills the four state queues and allTasks, publishes loaded and downloadList, and
 * then unregisters the observer. Each later state change moves the entity between queues,
 * publishes it through updatedDownload, notifies the callback and posts an UPDATE write to the
 * worker thread, so the database follows the in-memory state rather than driving it.
 */
package com.normetor.ottfs.offline.downloader

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.normetor.ottfs.log.Logger2
import com.normetor.ottfs.offline.db.download.DownloadEntity
import com.normetor.ottfs.offline.model.Download
import com.normetor.ottfs.offline.model.InjectorUtils
import com.normetor.ottfs.offline.model.OfflineRepository
import java.util.ArrayDeque
import java.util.ArrayList

internal class DownloadManager2(context: Context, private val callback: Downloader.Callback) {

    companion object {
        const val TAG = "d"
    }

    private val repository: OfflineRepository = InjectorUtils.getOfflineRepository(context)

    //download live data
    val loaded = MutableLiveData<Boolean>()
    val downloadList = MutableLiveData<List<Download>>()
    val updatedDownload = MutableLiveData<Download>()

    //state queues
    val queuedTasks = ArrayDeque<DownloadEntity>()
    val downloadingTasks = ArrayDeque<DownloadEntity>()
    val pausedTasks = ArrayDeque<DownloadEntity>()
    val completedTasks = ArrayDeque<DownloadEntity>()
    /**
     * This array is only used to clear every queue at once; looking up a queue by state goes
     * through queueFor.
     */
    private val allTaskQueues = arrayOf(queuedTasks, downloadingTasks, pausedTasks, completedTasks)

    //all loaded downloads
    val allTasks = ArrayList<DownloadEntity>()

    private val worker: DbWriteQueue = DbWriteQueue(DownloadWorkerThread("update_download_db_thread"), repository)

    /**
     * Error shares downloadingTasks with Downloading, so an errored entity can still be found by
     * findDownloadingTask; the when has no else branch, so it must cover every State value to
     * compile.
     */
    fun queueFor(state: Download.State): ArrayDeque<DownloadEntity> {
        return when (state) {
            Download.State.Queued -> queuedTasks
            Download.State.Downloading, Download.State.Error -> downloadingTasks
            Download.State.Paused -> pausedTasks
            Download.State.Complete -> completedTasks
        }
    }

    fun findDownloadingTask(download: Download): DownloadEntity? {
        return findTaskIn(downloadingTasks, download).also {
            if (it == null) {
                Logger2.writer.warning(TAG, "can't find downloading download: $download")
            }
        }
    }

    private object DownloadFilter : (Download, DownloadEntity) -> Boolean {
        override fun invoke(download: Download, entity: DownloadEntity): Boolean {
            return download.id == entity.downloadId
        }
    }

    private val matcher = DownloadFilter

    private fun findTaskIn(
        queue: ArrayDeque<DownloadEntity>,
        download: Download
    ): DownloadEntity? {
        // A linear scan that compares Download.id with DownloadEntity.downloadId and returns the
        // first match or null, so a second entity with the same id is never returned.
        for (entity in queue) {
            if (matcher(download, entity)) {
                return entity
            }
        }
        return null
    }

    internal fun updateState(
        entity: DownloadEntity,
        previous: Download.State,
        curr: Download.State,
    ) {
        // The entity is removed before its state changes, because previous selects the source
        // queue. For example, Paused to Downloading takes it out of pausedTasks and appends it to
        // downloadingTasks; Downloading to Error maps both states to downloadingTasks, so the
        // entity just moves to the tail.
        queueFor(previous).remove(entity)
        entity.state = curr
        queueFor(entity.state).add(entity)

        // LiveData.setValue must be called on the main thread, so updateState must run there too.
        updatedDownload.value = entity.toDownload()

        val download = entity.toDownload()
        callback.onDownloadStateChange(download, previous, curr)

        // The database write is queued last, after the LiveData and the callback have already seen
        // the new state.
        val action =
            DbWriteQueue.DbActionTask(DbWriteQueue.DbAction.UPDATE, worker.repository, entity)
        worker.worker.post(action)
    }

    // fills the state queues once from the db, then stops observing
    private val downloadListObserver = Observer<List<DownloadEntity>> { list ->
        Logger2.writer.debug(TAG, "init liveDownloadList onChanged() size:" + list?.size)
        // A null list is ignored, and the observer stays registered until a non-null list arrives.
        list?.let {
            for (queue in allTaskQueues) {
                queue.clear()
            }
            for (entity in list) {
                Logger2.writer.debug(TAG, "download: $entity")
                when (entity.state) {
                    Download.State.Queued -> queuedTasks.add(entity)
                    Download.State.Downloading, Download.State.Error -> downloadingTasks.add(entity)
                    Download.State.Paused -> pausedTasks.add(entity)
                    Download.State.Complete -> completedTasks.add(entity)
                }
            }

            // allTasks is appended to without being cleared; the observer removes itself below, so
            // this runs once per instance.
            allTasks.addAll(list)
            loaded.setValue(true)
            downloadList.setValue(DownloadEntity.toDownloads(list))
            repository.downloads.removeObserver(downloadListObserver)
        }
    }

    init {

        // observeForever has no lifecycle owner, so the removeObserver call in the observer is the
        // only unregistration, and both calls must happen on the main thread.
        repository.downloads.observeForever(downloadListObserver)
        worker.worker.start()
    }
}
