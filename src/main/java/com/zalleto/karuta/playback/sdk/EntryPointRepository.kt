package com.zalleto.karuta.playback.sdk

/**
 * Only holds its three dependencies and defines no methods of its own.
 */
class EntryPointRepository(
    val entryPointRemoteDataSource: EntryPointHolder,
    val entryPointLocalDataSource: SdkConfigStore,
    val logger: KarutaLogger,
)
