package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class AuthStateChecker(
    private val authenticationRemoteDataSource: LoginApiHolder,
    private val authenticationLocalDataSource: PlaybackDependencies,
    private val uploadDebugLogUseCase: LogServiceHolder
) : LoginRepository {

    /**
     * True only if all three song fields are non-empty; the value is read when isLoggedIn is
     * called, not when the flow is collected.
     */
    fun isLoggedIn(): Flow<Boolean> = flowOf(authenticationLocalDataSource.localData.run {
        previousSongId.isNotEmpty() && currentSong.isNotEmpty() && nextSongId.isNotEmpty()
    })
}
