/*
 * Builds an OfflineRepository around one shared Room database. The database is created on the
 * first call and stored in DownloadDatabase.instance, so later calls reuse it.
 */
package com.normetor.ottfs.offline.model

import android.content.Context

import androidx.room.Room

import com.normetor.ottfs.offline.db.DownloadDatabase

object InjectorUtils {

    fun getOfflineRepository(context: Context): OfflineRepository {
        // Lazily creates the shared database instance with double-checked locking
        val database = DownloadDatabase.instance ?: synchronized(DownloadDatabase) {
            // Uses the application context, so the stored database holds no reference to the
            // caller's own context.
            DownloadDatabase.instance ?: Room.databaseBuilder(
                context.applicationContext,
                DownloadDatabase::class.java,
                "Download.db"
            ).build().also { DownloadDatabase.instance = it }
        }
        return OfflineRepository(database)
    }
}
