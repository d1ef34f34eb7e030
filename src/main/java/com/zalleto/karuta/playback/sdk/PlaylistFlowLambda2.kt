package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class PlaylistFlowLambda2(
    private val useCase: PlayUseCaseImpl,
    private val playlistId: String
) {
    suspend operator fun invoke(isLoggedIn: Boolean): Flow<Any?> {
        // Fails with code 102 before any session lookup when the user is not logged in.
        if (!isLoggedIn) {
            val exception = PlaybackException(102, "Cause not login yet.", null)
            throw exception
        }

        val repository = useCase.playlistDetailRepository
        val sessionId = repository.authLocalDataSource.localData.getSessionId()
        
        // The session id is read once, eagerly, and passed as the fetch token.
        return flowOf(sessionId).flatMapLatest { token ->
            PlaylistFetchFlow(repository, playlistId).invoke(token)
        }
    }
}
