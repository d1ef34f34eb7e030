/*
 * Wraps EntryPointLoader in a cold flow that runs on the IO dispatcher. Nothing loads until the
 * flow is collected, and each collection creates a new loader over the repository's local data
 * source.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class ListFlowBuilder(private val repository: EntryPointRepository) {

    fun createFlow(list: List<EnvironmentInfo>): Flow<Unit> {
        return flow {
            EntryPointLoader(list, repository.localDataSource).load(this)
        }.flowOn(Dispatchers.IO)
    }
}
