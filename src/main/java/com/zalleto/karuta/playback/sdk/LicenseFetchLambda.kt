/*
 * Turns a login answer into a flow that saves its session values, then runs the token and
 * skip-limit step, both on the IO dispatcher, and emits the original answer for each inner
 * emission. flatMapLatest cancels a still-running inner flow whenever the saver emits again.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
internal class LicenseFetchLambda(
    private val repository: AuthStateChecker,
    private val smartPassToken: String
) {
    /**
     * Saves the session of a login answer, then the token and the skip limit; emits the answer.
     */
    operator fun invoke(data: LoginEntity): Flow<LoginEntity> {
        val loginData = data.data
        val localDataSource = repository.localDataSource
        val flow1 = flow {
            SessionStorageSaver(
                localDataSource,
                loginData.sid,
                loginData.encryptMsno,
                loginData.licenseContentKey
            ).save(this)
        }.flowOn(Dispatchers.IO)

        // If the saver emits nothing, the inner step never runs and the result completes empty.
        return flow1.flatMapLatest {
            PlaylistFlowLambda(
                localDataSource,
                smartPassToken,
                loginData.skipLimit
            ).invoke(it)
        }.flowOn(Dispatchers.IO).map { data }
    }
}
