package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach

@OptIn(ExperimentalCoroutinesApi::class)
suspend fun CombinedFlowLambda(owner: KarutaMediaPlayer, track: TrackSource, index: Int): TrackSource {
    // Throws ClassCastException if the source provider is not a PlaylistFetcher.
    val songSource: PlaylistFetcher = owner.sourceProvider as PlaylistFetcher
    // Only SONG items are resolved; any other track is written back unchanged.
    val resolvedTrack = if (track.metadata.trackType == "SONG") {
        val songId = track.id
        val songRepository = songSource.songRepository
        // flowOf reads the session id when the flow is built, not when it is collected.
        val songFlow = flowOf(songRepository.authenticationLocalDataSource.localData.getSessionId())
            .flatMapConcat { sid -> requestSong(songRepository, songId, sid) }
            .catch { error -> TicketFetchErrorHandler(songSource).handle(error) }
        val encryptId = track.id
        val ticketRepository = songSource.ticketRepository
        val ticketFlow = flowOf(ticketRepository.authenticationLocalDataSource.localData.getSessionId())
            .onEach { songSource.isLoading = true }
            .flatMapConcat { sid -> requestTicket(ticketRepository, encryptId, sid) }
            .onEach { ticket -> TicketLogSuspendLambda(songSource).invoke(ticket) }
            .catch { error -> TicketFetchErrorHandler(songSource).handleTicket(error) }
        // The track key is the licence content key of the login.
        val tagFlow = flowOf(songSource.authenticationLocalDataSource.localData.serviceKey)
        // first() waits until song, ticket and tag have each emitted once, then stops collecting.
        val songRepr: TrackSource = combine(songFlow, ticketFlow, tagFlow) { song, ticket, tag ->
            TicketTrackSourceLambda(track, songSource).invoke(ticket, song, tag)
        }.first()
        songRepr
    } else {
        track
    }
    // Replace the queued entry with the resolved track
    synchronized(owner.queue) {
        // An out-of-range index leaves the queue untouched, but the resolved track is still
        // returned.
        if (index > -1 && index < owner.queue.size) {
            owner.queue.removeAt(index)
            owner.queue.add(index, resolvedTrack)
        }
    }
    return resolvedTrack
}

/**
 * The song info of a track, asked with the session id.
 */
private fun requestSong(repository: AuthSongDataSources, songId: String, sid: String): Flow<StreamSongInfoEntity> =
    repository.songRemoteDataSource.songApi.fetchSong(songId, RequestParamsFactory.buildSessionParams(sid))

/**
 * The streaming ticket of a track, asked with the session id.
 */
private fun requestTicket(repository: AuthTicketRepository, encryptId: String, sid: String): Flow<SongResponse> =
    repository.ticketRemoteDataSource.ticketApi.postSongTicket(RequestParamsFactory.buildSessionParams(sid), encryptId)
