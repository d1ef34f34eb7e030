package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf

internal class PlayerSourceFlowBuilder(private val owner: AuthStateChecker) {

    /**
     * msno is read once, when build is called. Upstream errors are passed to CatchUnitEmitter.
     */
    fun build(): Flow<Pair<String, Playlist?>?> {

        return MsnoLoader(owner).load(
            flowOf(owner.localDataSource.localData.msno)
        ).catch { CatchUnitEmitter().run(it) }
    }
}
