package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.ExperimentalCoroutinesApi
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
    val resolvedTrack = if (track.metadata.contentType == "SONG") {
        val songId = track.id
        val songRepository = songSource.songRepository
        // flowOf reads the access token when the flow is built, not when it is collected.
        val songFlow = flowOf(songRepository.authenticator.tokenStore.accessToken)
            .flatMapConcat { token -> requestSong(songRepository, songId, token) }
            .catch { error -> recoverSongRequest(songSource, error) }
            .flatMapConcat { PairFlowLambda2(it) }
            .catch { error -> recoverSongPair(songSource, error) }
            .flatMapConcat { resolveSongPair(songSource, it) }
            .flatMapConcat { loadSongDetails(songSource, songId, it) }
            .onEach { storeSongDetails(songSource, it) }
        val encryptId = track.id
        val ticketRepository = songSource.ticketRepository
        val ticketFlow = flowOf(ticketRepository.authenticator.tokenStore.accessToken)
            .flatMapConcat { token -> requestTicket(ticketRepository, encryptId, token) }
            .catch { error -> recoverTicketRequest(songSource, error) }
        val tagFlow = flowOf(songSource.environment.config.tag)
        // first() waits until song, ticket and tag have each emitted once, then stops collecting.
        val songRepr: TrackSource = combine(songFlow, ticketFlow, tagFlow) { song, ticket, tag ->
            buildPlayableTrack(track, songSource, song, ticket, tag)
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
