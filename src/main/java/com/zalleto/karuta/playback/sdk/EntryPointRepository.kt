package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.coroutineScope

/**
 * The domain URLs of the SDK's APIs: the entry points of the environment, fetched once from the
 * server, else the stored or built-in ones.
 */
class EntryPointRepository(
    val entryPointRemoteDataSource: EntryPointHolder,
    val entryPointLocalDataSource: SdkConfigStore,
    val logger: KarutaLogger,
) {
    val localDataSource: SdkConfigStore
        get() = entryPointLocalDataSource

    val remoteDataSource: EntryPointHolder
        get() = entryPointRemoteDataSource

    /**
     * The domain URL of a type (a key such as "explore_url"), or null when no source knows it.
     */
    suspend fun getDomainUrl(type: String): String? = coroutineScope {
        DomainUrlFetcher(this@EntryPointRepository, type).invoke(this)
    }
}
