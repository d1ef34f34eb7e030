package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.database.PlaybackSDKDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Database Koin module
 */
val databaseModule = module {
    // Koin runs this block at most once per container, so every consumer shares one database
    // instance.
    single<PlaybackSDKDatabase> {
        PlaybackDatabaseFactory.getInstance(androidContext())
    }

    singleOf(::DatabaseDefinition)
}
