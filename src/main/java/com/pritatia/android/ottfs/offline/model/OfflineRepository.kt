/*
 * Reads and writes download rows through the shared database's DAO. The constructor sets up
 * downloads from a select over every row. Insert, delete and update each run one adapter call
 * inside a transaction that is marked successful only if the call returns without throwing.
 */
package com.pritatia.android.ottfs.offline.model

import androidx.lifecycle.H
import androidx.room.z
import com.pritatia.android.ottfs.offline.db.DownloadDatabase
import com.pritatia.android.ottfs.offline.db.dao.DownloadDaoImpl
import com.pritatia.android.ottfs.offline.db.dao.DownloadsLiveQuery
import com.pritatia.android.ottfs.offline.db.entity.DownloadEntity

/**
 * Repository for offline download record management
 */
internal class OfflineRepository(private val downloadDB: DownloadDatabase) {

    /**
     * Built once in init; none of the write methods rebuild it.
     */
    val downloads: H<List<DownloadEntity>>

    init {
        // The cast requires the DAO to be DownloadDaoImpl; any other implementation throws
        // ClassCastException here and in each write method.
        val dao = downloadDB.downloadDao() as DownloadDaoImpl
        val query = z.e(0, "SELECT * FROM download")
        downloads = DownloadsLiveQuery(dao, dao.database.queryExecutor, query).liveData
    }

    companion object

    fun insertDownload(download: DownloadEntity) {
        val dao = downloadDB.downloadDao() as DownloadDaoImpl
        val database = dao.database
        database.beginTransaction()
        try {
            dao.insertionAdapter.e(download)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun deleteDownload(download: DownloadEntity) {
        val dao = downloadDB.downloadDao() as DownloadDaoImpl
        val database = dao.database
        database.beginTransaction()
        try {
            dao.deletionAdapter.e(download)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    fun updateDownload(download: DownloadEntity) {
        val dao = downloadDB.downloadDao() as DownloadDaoImpl
        val database = dao.database
        database.beginTransaction()
        try {
            dao.updateAdapter.e(download)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

}
