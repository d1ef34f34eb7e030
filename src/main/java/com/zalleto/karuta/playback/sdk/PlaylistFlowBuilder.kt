/*
 * Builds the playlist flow from the store's current value by chaining PlaylistPageFetcher,
 * CombinedTracksBuilder and PlaylistInitializer in that order. Each step is applied with FlowKt.s
 * to the previous flow.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.flow.flowOf

class PlaylistFlowBuilder(val playlistSource: PlaylistFlowSource) : suspend (Unit) -> Flow<*> {

    override suspend fun invoke(unit: Unit): Flow<*> {
        val repository = playlistSource.playlistRepository
        // flowOf takes an already computed value, so readValue runs when invoke runs, not when the
        // flow is collected.
        val initial = flowOf(repository.dataSource.store.readValue())
        val paged = FlowKt.s(PlaylistPageFetcher(repository, null), initial)
        val combined = FlowKt.s(CombinedTracksBuilder(playlistSource, null), paged)
        return FlowKt.s(PlaylistInitializer(playlistSource, null), combined)
    }
}
