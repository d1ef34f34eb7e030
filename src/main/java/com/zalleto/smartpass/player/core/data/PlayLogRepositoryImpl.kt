package com.zalleto.smartpass.player.core.data

/**
 * Takes the concrete data sources because their interfaces expose no methods.
 */
internal class PlayLogRepositoryImpl(
    private val logLocalDataSource: LogLocalDataSourceImpl,
    private val logRemoteDataSource: LogRemoteDataSourceImpl
) : PlayLogRepository {
}
