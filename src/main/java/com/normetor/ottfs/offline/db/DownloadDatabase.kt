/*
 * Declares the Room database at schema version 1, holding only the DownloadEntity table, with
 * DownloadConverter registered for column types, and exposes its DAO.
 */
package com.normetor.ottfs.offline.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.normetor.ottfs.offline.db.converter.DownloadConverter
import com.normetor.ottfs.offline.db.dao.DownloadDao
import com.normetor.ottfs.offline.db.download.DownloadEntity

@Database(
    entities = [
        DownloadEntity::class
    ], version = 1
)
@TypeConverters(
    DownloadConverter::class
)
abstract class DownloadDatabase : RoomDatabase() {

    abstract fun getDownloadDao(): DownloadDao

    companion object {
        /**
         * Marked volatile so a value written by one thread is seen by threads that read the shared
         * instance.
         */
        @Volatile
        internal var instance: DownloadDatabase? = null
    }
}
