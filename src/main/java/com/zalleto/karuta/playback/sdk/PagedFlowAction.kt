/*
 * Turns a page index into a flow driven by SkipCountFlow over the skip config's local data source.
 * It passes pageIndex + 1, so index 0 becomes 1, and flowOn moves upstream work to Dispatchers.IO.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class PagedFlowAction(
    private val pagingSource: PlayerSkipConfig
) : suspend (Int) -> Flow<*> {
    override suspend fun invoke(pageIndex: Int): Flow<*> {

        val sources = pagingSource.playerSkipLocalDataSource
        val factory =
            SkipCountFlow(sources, pageIndex + 1)

        return flow(factory).flowOn(Dispatchers.IO)
    }
}
