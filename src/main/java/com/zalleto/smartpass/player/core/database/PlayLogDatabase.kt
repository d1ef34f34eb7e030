/*
 * Stores play log rows in a single Room table and hands out one shared database per process, built
 * on the first call to getDatabase. Callers reach the table only through the DAO that playLogDao
 * returns.
 */
package com.zalleto.smartpass.player.core.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.zalleto.smartpass.player.core.model.PlayLogEntity

@Database(entities = [PlayLogEntity::class], version = 1, exportSchema = true)
abstract class PlayLogDatabase : RoomDatabase() {

    abstract fun playLogDao(): PlayLogDatabaseDao

    companion object {
        @Volatile
        private var INSTANCE: PlayLogDatabase? = null

        /**
         * The null check and the build both run inside one lock, so threads that race on the first
         * call still get the same instance. The application context is used so the cached database
         * does not keep a caller's context alive.
         */
        fun getDatabase(context: Context): PlayLogDatabase {
            return synchronized(this) {
                var instance = INSTANCE
                if (instance == null) {
                    // fallbackToDestructiveMigration makes Room drop and recreate the table when
                    // the schema version changes and no migration is given, so stored play logs
                    // are lost.
                    instance = Room.databaseBuilder(
                        context.applicationContext,
                        PlayLogDatabase::class.java,
                        "playLog_database"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE = instance
                }
                instance
            }
        }
    }
}
