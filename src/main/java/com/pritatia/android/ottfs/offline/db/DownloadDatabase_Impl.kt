/*
 * Room database for the download table. It builds the open helper that creates, checks and opens
 * the SQLite file, and it hands out one DownloadDaoImpl. Room calls createOpenHelper with its
 * configuration. The RoomOpenHelper delegate then creates the table on first open, validates the
 * schema after a migration and forwards create and open events to any registered callbacks. The
 * invalidation tracker starts in onOpen once the connection is stored.
 */
package com.pritatia.android.ottfs.offline.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.pritatia.android.ottfs.offline.db.dao.DownloadDao
import com.pritatia.android.ottfs.offline.db.dao.DownloadDaoImpl

internal class DownloadDatabase_Impl : DownloadDatabase() {
    /**
     * The DAO is built on the first request and then reused, so every downloadDao call returns the
     * same instance.
     */
    private val _downloadDao by lazy { DownloadDaoImpl(this) }

    override fun createInvalidationTracker(): InvalidationTracker {
        // Tracks changes to the download table only, the one table this database defines.
        return InvalidationTracker(this, "download")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // Delegate version 1 is the schema version. The first hash passed after the delegate is
        // compared with the one stored in room_master_table when the database opens.
        val openCallback = RoomOpenHelper(
            config, object : RoomOpenHelper.Delegate(1) {
                override fun createAllTables(connection: SupportSQLiteDatabase) {
                    // Every column is NOT NULL and id is the primary key, matching the expected
                    // columns in validateMigration.
                    connection.execSQL("CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER NOT NULL, `mpd_url` TEXT NOT NULL, `state` TEXT NOT NULL, `progress` INTEGER NOT NULL, `mpd_file_path` TEXT NOT NULL, `folder_path` TEXT NOT NULL, `is_license_downloaded` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                    connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // Stores the identity hash so later opens can compare it with the hash given
                    // to RoomOpenHelper.
                    connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"3f3a716fc0460b0527360dd1458100c4\")")
                }

                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `download`")
                }

                // Runs only when the file is first created; the null check skips forwarding when
                // mCallbacks is null.
                override fun onCreate(db: SupportSQLiteDatabase) {
                    mCallbacks?.let { callbacks ->
                        for (callback in callbacks) {
                            callback.onCreate(db)
                        }
                    }
                }

                override fun onOpen(connection: SupportSQLiteDatabase) {
                    // The connection is stored before the tracker starts and before the callbacks
                    // run, so both see an open database.
                    mDatabase = connection
                    internalInitInvalidationTracker(connection)
                    mCallbacks?.let { callbacks ->
                        for (callback in callbacks) {
                            callback.onOpen(connection)
                        }
                    }
                }

                // Compares the expected download schema with the schema the file holds after a
                // migration.
                override fun validateMigration(connection: SupportSQLiteDatabase) {
                    val columnsDownload = buildMap {
                        // Primary-key position 1 marks id as the key; 0 on the other columns means
                        // they are not part of it.
                        put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_UNKNOWN))
                        put("mpd_url", TableInfo.Column("mpd_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_UNKNOWN))
                        put("state", TableInfo.Column("state", "TEXT", true, 0, null, TableInfo.CREATED_FROM_UNKNOWN))
                        put("progress", TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_UNKNOWN))
                        put("mpd_file_path", TableInfo.Column("mpd_file_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_UNKNOWN))
                        put("folder_path", TableInfo.Column("folder_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_UNKNOWN))
                        put("is_license_downloaded", TableInfo.Column("is_license_downloaded", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_UNKNOWN))
                    }
                    val foreignKeysDownload = mutableSetOf<TableInfo.ForeignKey>()
                    val indicesDownload = mutableSetOf<TableInfo.Index>()
                    val infoDownload = TableInfo("download", columnsDownload, foreignKeysDownload, indicesDownload)
                    val existingDownload = TableInfo.read(connection, "download")
                    // A mismatch throws IllegalStateException with the expected and found table
                    // descriptions.
                    check(infoDownload == existingDownload) {
                        buildString {
                            append("Migration didn't properly handle download(com.pritatia.android.ottfs.offline.db.entity.DownloadEntity).\n")
                            append(" Expected:\n")
                            append(infoDownload)
                            append("\n")
                            append(" Found:\n")
                            append(existingDownload)
                        }
                    }
                }
            },
            "3f3a716fc0460b0527360dd1458100c4",
            "1b224507e9148e7fcadc214835dbb3b2"
        )

        // Uses the database name from the Room configuration together with the open callback; data
        // loss on recovery is not allowed.
        val sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(openCallback)
            .noBackupDirectory(false)
            .allowDataLossOnRecovery(false)
            .build()
        return config.sqliteOpenHelperFactory.create(sqliteConfig)
    }

    override fun downloadDao(): DownloadDao = _downloadDao
}
