/*
 * Builds an OfflineRepository over one Room database file named Download.db, creating it on the
 * first call and reusing DownloadDatabase.instance afterwards.
 */
package com.pritatia.android.ottfs.offline.model

import android.content.Context
import androidx.room.Room
import com.pritatia.android.ottfs.offline.db.DownloadDatabase

internal object InjectorUtils {
    fun getOfflineRepository(context: Context): OfflineRepository {
        // Lazily builds the shared database with double-checked locking
        val database = DownloadDatabase.instance ?: synchronized(DownloadDatabase) {
            // The application context is used so the database does not keep the caller's context.
            DownloadDatabase.instance ?: Room.databaseBuilder(
                context.applicationContext,
                DownloadDatabase::class.java,
                "Download.db"
            ).build().also { DownloadDatabase.instance = it }
        }
        // Each call returns a new repository, but all of them share the one database.
        return OfflineRepository(database)
    }

}
