package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class LicenseFetchLambda(
    private val repository: PlaylistRepository,
    private val smartPassToken: String
) {
    operator fun invoke(data: Pair<Pair<Boolean, String>, LoginEntity>): Flow<Pair<Any?, LoginEntity>> {
        val loginData = data.second.data
        val localDataSource = repository.localDataSource
        // Session ids and keys are saved on the IO dispatcher before any playlist fetch starts.
        val flow1 = flow {
            SessionStorageSaver(
                localDataSource,
                loginData.sid,
                loginData.encryptedMsno,
                loginData.licenseContentKey
            ).invoke(this)
        }.flowOn(Dispatchers.IO)

        // flatMapLatest cancels an unfinished playlist fetch whenever the save flow emits again.
        return flow1.flatMapLatest {
            PlaylistFlowLambda(
                localDataSource,
                smartPassToken,
                loginData.contentIndex
            ).invoke(it)
        }.flowOn(Dispatchers.IO).let { flow ->
            PairRangeFlow(flow, data)
        }
    }
}
