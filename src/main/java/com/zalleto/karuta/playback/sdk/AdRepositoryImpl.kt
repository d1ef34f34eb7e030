/*
 * Fetches the advertisement entry point by reading the session ID from the authentication local
 * data and handing it to the authorized remote client.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf

class AdRepositoryImpl(
    private val adRemoteDataSource: AuthorizedApiClient,
    val adLocalDataSource: LocalDataHolder2,
    debugLocalDataSource: PlaybackConstants,
    private val authenticationLocalDataSource: PlaybackDependencies
) : AdRepository {
    override suspend fun fetchEntryPoint(): AdvertisementEntity? {
        // Wrapping the value in flowOf and taking first yields that same value once.
        val sessionId = flowOf(authenticationLocalDataSource.localData.getSessionId()).first()
        return adRemoteDataSource.fetchAuthorized(sessionId)
    }
}
