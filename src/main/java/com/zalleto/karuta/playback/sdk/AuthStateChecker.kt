package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * The SDK's login repository: it logs in with the app's token, keeps the session (sid, member
 * number, licence key) in the local data, and logs in again with the stored session.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class AuthStateChecker(
    val remoteDataSource: LoginApiHolder,
    val localDataSource: PlaybackDependencies,
    val uploadDebugLogUseCase: DebugLogService
) : Observer2 {

    /**
     * True only if the session id, member number and licence key are all known; the value is read
     * when isLoggedIn is called, not when the flow is collected.
     */
    fun isLoggedIn(): Flow<Boolean> = flowOf(localDataSource.localData.run {
        getSessionId().isNotEmpty() && msno.isNotEmpty() && serviceKey.isNotEmpty()
    })

    /**
     * Logs in with the app's token. The session of the answer is saved, with the token and the
     * skip limit, then the member number is handed on. Emits the member number before and after
     * the login, so a caller can tell whether the user changed.
     */
    fun login(token: String): Flow<Pair<String, String>> {
        val previous = localDataSource.localData.msno
        @Suppress("UNCHECKED_CAST")
        return (BuildRequestFlow(this, token).invoke(previous) as Flow<Pair<String, LoginEntity?>>)
            .flatMapConcat { (_, entity) ->
                LicenseFetchLambda(this, token).invoke(entity ?: throw ApiException(ErrorCode.UNKNOWN_SERVER_ERROR))
            }
            .flatMapConcat { entity -> MsnoLoader(this).load(entity.data.encryptMsno) }
            .map { previous to localDataSource.localData.msno }
    }

    /**
     * A new member number: its debug log upload is scheduled.
     */
    suspend fun onMsnoUpdated(msno: String) {
        EnqueueDebugLogUploadLambda(this, msno).invoke(Unit).collect()
    }
}
