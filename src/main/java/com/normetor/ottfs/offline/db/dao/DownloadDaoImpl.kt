/*
 * Reads and writes DownloadEntity rows in the download table by hand. observeAll wraps a SELECT in
 * a ComputableLiveData: on its first compute it registers a table observer, and it runs the query
 * again whenever Room reports the table changed. insert, update and delete each open a transaction
 * and hand the entity to an adapter, whose bind method fills numbered SQL parameters in the column
 * order that observeAll reads back by name. State is stored as the enum name and the license flag
 * as 1 or 0.
 */
package com.normetor.ottfs.offline.db.dao

import androidx.lifecycle.ComputableLiveData
import androidx.lifecycle.LiveData
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.normetor.ottfs.offline.db.DownloadDatabase_Impl
import com.normetor.ottfs.offline.db.converter.DownloadConverter
import com.normetor.ottfs.offline.db.download.DownloadEntity
import com.normetor.ottfs.offline.model.Download

class DownloadDaoImpl(private val database: DownloadDatabase_Impl) : DownloadDao {
    private val converter = DownloadConverter()
    private val insertAdapter = InsertAdapter(this, database)
    private val deleteAdapter = DeleteAdapter(database)
    private val updateAdapter = UpdateAdapter(this, database)

    override fun observeAll(): LiveData<List<DownloadEntity>> {
        // The query has no parameters, hence the count of 0.
        val statement = RoomSQLiteQuery.acquire("SELECT * FROM download", 0)
        val returnLiveData = object :
            ComputableLiveData<List<DownloadEntity>>(database.queryExecutor) {
            private var observer: InvalidationTracker.Observer? = null

            override fun compute(): List<DownloadEntity> {
                // The observer is created once per LiveData. The tracker holds it only weakly, so
                // this field is what keeps it alive while the LiveData exists.
                if (observer == null) {
                    observer = TableObserver(this)
                    database.invalidationTracker.addWeakObserver(observer!!)
                }

                val rows = database.query(statement)
                try {
                    // Column positions are looked up by name once per query, and a missing column
                    // throws instead of reading the wrong index.
                    val idIndex = rows.getColumnIndexOrThrow("id")
                    val mpdUrlIndex = rows.getColumnIndexOrThrow("mpd_url")
                    val stateIndex = rows.getColumnIndexOrThrow("state")
                    val progressIndex = rows.getColumnIndexOrThrow("progress")
                    val mpdFilePathIndex = rows.getColumnIndexOrThrow("mpd_file_path")
                    val folderPathIndex = rows.getColumnIndexOrThrow("folder_path")
                    val isLicenseDownloadedIndex =
                        rows.getColumnIndexOrThrow("is_license_downloaded")

                    val list = ArrayList<DownloadEntity>(rows.count)
                    while (rows.moveToNext()) {
                        val item = DownloadEntity().apply {
                            downloadId = rows.getInt(idIndex)
                            mpdUrl = rows.getString(mpdUrlIndex)
                            // A null or unknown state string does not fail the read; the row is
                            // mapped to UN_DOWNLOAD instead.
                            state = run {
                                val stateString = rows.getString(stateIndex)
                                Download.State.values().find { it.name == stateString }
                                    ?: Download.State.UN_DOWNLOAD
                            }
                            progress = rows.getInt(progressIndex)
                            mpdFilePath = rows.getString(mpdFilePathIndex)
                            folderPath = rows.getString(folderPathIndex)
                            // Any nonzero stored value reads as true, matching the 1 or 0 the
                            // adapters write.
                            isLicenseDownloaded = rows.getInt(isLicenseDownloadedIndex) != 0
                        }
                        list.add(item)
                    }
                    return list
                } finally {
                    // Closing in finally releases the cursor even when mapping a row throws.
                    rows.close()
                }
            }

            protected fun finalize() {
                // The pooled query is returned only when this LiveData object is garbage
                // collected, since it is reused on every recompute.
                statement.release()
            }
        }

        return returnLiveData.liveData
    }

    override fun update(download: DownloadEntity) {
        // setTransactionSuccessful runs only if the adapter did not throw, so endTransaction
        // either commits the write or rolls it back.
        database.beginTransaction()
        try {
            updateAdapter.handle(download)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun delete(download: DownloadEntity) {
        database.beginTransaction()
        try {
            deleteAdapter.handle(download)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    override fun insert(download: DownloadEntity) {
        database.beginTransaction()
        try {
            insertAdapter.insert(download)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * INSERT OR REPLACE means inserting an entity whose id already exists overwrites that row
     * instead of failing.
     */
    class InsertAdapter(private val dao: DownloadDaoImpl, database: RoomDatabase) :
        EntityInsertionAdapter<DownloadEntity>(database) {
        override fun createQuery(): String {
            return "INSERT OR REPLACE INTO `download`(`id`,`mpd_url`,`state`,`progress`,`mpd_file_path`,`folder_path`,`is_license_downloaded`) VALUES (?,?,?,?,?,?,?)"
        }

        override fun bind(statement: SupportSQLiteStatement, value: DownloadEntity) {
            // Parameter indices are 1-based and follow the column list in createQuery, so the two
            // must be changed together.
            statement.bindLong(1, value.downloadId.toLong())
            val mpdUrl = value.mpdUrl
            if (mpdUrl == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, mpdUrl)
            }
            value.state.name.let {
                if (it == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, it)
                }
            }
            statement.bindLong(4, value.progress.toLong())
            val mpdFilePath = value.mpdFilePath
            if (mpdFilePath == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, mpdFilePath)
            }
            val folderPath = value.folderPath
            if (folderPath == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, folderPath)
            }
            statement.bindLong(7, if (value.isLicenseDownloaded) 1L else 0L)
        }
    }

    /**
     * The observer always watches the download table plus any extra table names passed in, and
     * invalidates the owner so compute runs again on its executor.
     */
    class TableObserver(val owner: ComputableLiveData<List<DownloadEntity>>, vararg tables: String) : InvalidationTracker.Observer("download", *tables) {

        override fun onInvalidated(tables: Set<String>) {
            owner.invalidate()
        }
    }

    /**
     * Rows are matched by id alone; every other field of the entity is ignored.
     */
    class DeleteAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<DownloadEntity>(database) {
        override fun createQuery(): String {
            return "DELETE FROM `download` WHERE `id` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, value: DownloadEntity) {
            statement.bindLong(1, value.downloadId.toLong())
        }
    }

    class UpdateAdapter(private val dao: DownloadDaoImpl, database: RoomDatabase) :
        EntityDeletionOrUpdateAdapter<DownloadEntity>(database) {

        /**
         * The id appears both in SET and in WHERE. For id 7 this becomes SET id = 7 ... WHERE id =
         * 7, and if no row has id 7 nothing changes.
         */
        override fun createQuery(): String {
            return "UPDATE OR ABORT `download` SET `id` = ?,`mpd_url` = ?,`state` = ?,`progress` = ?,`mpd_file_path` = ?,`folder_path` = ?,`is_license_downloaded` = ? WHERE `id` = ?"
        }

        override fun bind(statement: SupportSQLiteStatement, value: DownloadEntity) {
            statement.bindLong(1, value.downloadId.toLong())
            val mpdUrl = value.mpdUrl
            if (mpdUrl == null) {
                statement.bindNull(2)
            } else {
                statement.bindString(2, mpdUrl)
            }
            value.state.name.let {
                if (it == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, it)
                }
            }
            statement.bindLong(4, value.progress.toLong())
            val mpdFilePath = value.mpdFilePath
            if (mpdFilePath == null) {
                statement.bindNull(5)
            } else {
                statement.bindString(5, mpdFilePath)
            }
            val folderPath = value.folderPath
            if (folderPath == null) {
                statement.bindNull(6)
            } else {
                statement.bindString(6, folderPath)
            }
            statement.bindLong(7, if (value.isLicenseDownloaded) 1L else 0L)
            // This parameter fills the WHERE clause, so it must be the same id that is bound at
            // index 1.
            statement.bindLong(8, value.downloadId.toLong())
        }
    }
}
