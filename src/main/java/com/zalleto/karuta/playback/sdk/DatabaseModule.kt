/*
 * Registers three database singletons with a Koin module: the database, a ConverterKey and a DAO.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.module.Module

import com.zalleto.karuta.playback.database.PlaybackSDKDatabase

/**
 * Database Koin module
 */
object DatabaseModule : (Module) -> Unit {
    override fun invoke(module: Module) {
        module.single<PlaybackSDKDatabase>(definition = PlaybackDatabaseFactory)
        module.single<ConverterKey>(definition = DatabaseFactoryLambda)
        // The DAO is fetched from the database singleton, so it shares that one database instance.
        module.single<MeteringLogDaoImpl> { get<PlaybackSDKDatabase>().playbackSettingDao() }
    }
}
