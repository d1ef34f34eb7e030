/*
 * A Room database at schema version 1 that holds the debug log and metering log tables, with one
 * DAO accessor for each.
 */
package com.zalleto.karuta.playback.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zalleto.karuta.playback.sdk.DebugLogDaoImpl
import com.zalleto.karuta.playback.sdk.DebugLogEntity
import com.zalleto.karuta.playback.sdk.MeteringLogDaoImpl
import com.zalleto.karuta.playback.sdk.MeteringLogEntity2

@Database(entities = [DebugLogEntity::class, MeteringLogEntity2::class], version = 1, exportSchema = true)
internal abstract class PlaybackSDKDatabase : RoomDatabase() {

    abstract fun debugLogDao(): DebugLogDaoImpl

    abstract fun playbackSettingDao(): MeteringLogDaoImpl

    companion object {
        /**
         * Volatile so that an instance written on one thread is seen by the others.
         */
        @Volatile
        var instance: PlaybackSDKDatabase? = null
    }
}
