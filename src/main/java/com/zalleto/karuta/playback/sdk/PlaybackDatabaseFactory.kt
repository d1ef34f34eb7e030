/*
 * Returns the SDK's one Room database, building it from the application context on first use and
 * storing it in PlaybackSDKDatabase.instance for later calls.
 */
package com.zalleto.karuta.playback.sdk

import android.content.Context
import androidx.room.Room
import com.zalleto.karuta.playback.database.PlaybackSDKDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the single database instance of the SDK
 */
internal object PlaybackDatabaseFactory :
    Function2<Scope, ParametersHolder, PlaybackSDKDatabase> {
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): PlaybackSDKDatabase {
        val appContext: Context = scope.androidContext()
        // The unlocked check keeps later calls cheap, and the second check inside the lock on the
        // companion stops two racing first calls from each building a database.
        return PlaybackSDKDatabase.instance ?: synchronized(PlaybackSDKDatabase) {
            PlaybackSDKDatabase.instance ?: Room.databaseBuilder(
                appContext,
                PlaybackSDKDatabase::class.java,
                "karuta_playback.db"
            ).build().also { PlaybackSDKDatabase.instance = it }
        }
    }
}
