/*
 * Wraps one download record and an insert, update or delete action as a Runnable; running it makes
 * that single repository call. The queue holds a worker thread and a repository beside this task
 * type.
 */
package com.normetor.ottfs.offline.downloader

import com.normetor.ottfs.offline.db.download.DownloadEntity
import com.normetor.ottfs.offline.model.OfflineRepository

class DbWriteQueue(
    internal val worker: DownloadWorkerThread,
    internal val repository: OfflineRepository,
) {
    /**
     * The code argument is not stored, so DbActionTask dispatches on the constant alone.
     */
    enum class DbAction(@Suppress("UNUSED_PARAMETER") code: Int) {
        INSERT(0),
        UPDATE(1),
        DELETE(2)
    }

    class DbActionTask internal constructor(
        private val action: DbAction,
        internal val repository: OfflineRepository,
        private val download: DownloadEntity,
    ) : Runnable {
        override fun run() {
            when(action) {
                DbAction.INSERT -> repository.insertDownload(download)
                DbAction.UPDATE -> repository.updateDownload(download)
                DbAction.DELETE -> repository.deleteDownload(download)
            }
        }
    }
}
