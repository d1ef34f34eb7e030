/*
 * Suspend lambda that turns an optional cached SongResponse into a Flow. A cached value comes back
 * as a one-item flow; otherwise it builds a flow that fetches songId with the stored session id.
 * create makes a fresh instance holding its argument in cached, and invoke runs it straight away.
 */
package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf

internal class FetchSongFlow(
    private val owner: PlaylistFetcher,
    private val songId: String,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<SongResponse?, Continuation<*>, Any?> {
    var cached: SongResponse? = null
    override fun create(
        value: Any?,
        completion: Continuation<*>
    ): Continuation<Unit> {
        val context = FetchSongFlow(owner, songId, completion as Continuation<Any?>)
        context.cached = value as SongResponse?
        return context
    }
    override fun invoke(p1: SongResponse?, p2: Continuation<*>): Any? =
        (create(p1, p2) as FetchSongFlow).invokeSuspend(Result.success(Unit))
    @Suppress("ThrowableNotThrown")
    override fun invokeSuspend(result: Result<Any?>): Any {
        val cachedResponse = cached
        // A non-null cached response returns early, so no session lookup or request happens.
        if (cachedResponse != null) {
            return flowOf(cachedResponse)
        }
        val songFlow: Flow<SongResponse>
        val repository = owner.ticketRepository
        // The sid is read once, when the flow is built, and is not read again each time the flow
        // is collected.
        val sid = repository.authenticationLocalDataSource.storage.getSid()
        val sidFlow = flowOf(sid)
        val flow = FlowKt.s(FetchSongLambda(repository, songId, null), sidFlow)
        val handler = SongErrorHandler(owner, null)
        // Upstream errors go to a SongErrorHandler bound to owner instead of reaching the
        // collector.
        songFlow = flow.catch(handler)
        return songFlow
    }
}
