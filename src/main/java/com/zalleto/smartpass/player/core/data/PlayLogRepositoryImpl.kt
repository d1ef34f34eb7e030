/*
 * Holds the concrete local and remote play-log sources for the play-log repository.
 */
package com.zalleto.smartpass.player.core.data

class PlayLogRepositoryImpl(
    val localDataSource: LogLocalDataSourceImpl,
    val remoteDataSource: LogRemoteDataSourceImpl
) : PlayLogRepository {
}
