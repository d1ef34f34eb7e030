package com.zalleto.karuta.playback.sdk

import android.net.Uri

class TicketTrackSourceLambda(
    private val builder: TrackSource,
    private val provider: PlaylistFetcher
) {
    suspend operator fun invoke(
        track: SongResponse,
        response: StreamSongInfoEntity,
        url: String
    ): TrackSource {
        // Each field falls back to the current metadata when the response lacks it. The cover
        // template's "{width}x{height}.{format}" becomes "600x600.jpg". The response's duration is in
        // seconds (215 becomes 215000 ms); the current metadata's is already in milliseconds.
        val newMeta = builder.metadata.copy(
            name = response.data?.song?.songName ?: builder.metadata.name,
            album = response.data?.song?.album?.name ?: builder.metadata.album,
            artist = response.data?.song?.artist?.name ?: builder.metadata.artist,
            cover = response.data?.song?.album?.coverInfo?.urlTemplate?.replace("{width}x{height}.{format}", "600x600.jpg") ?: builder.metadata.cover,
            duration = response.data?.song?.duration?.let { it * 1000L } ?: builder.metadata.duration
        )

        val uris = track.data.uris.map { uri ->
            "URI(name=${uri.name}, codec=${uri.codec}, url=${uri.url})"
        }
        provider.logger.debug("TicketLazySourceProvider", "Track uris = $uris")

        // Pick the 128k MP3 stream protected with kkdrm1
        val modernMp3Uri = track.data.uris.find { it.name == "mp3_128k_kkdrm1" && it.codec == "mp3" }
        // Only this exact name and codec pair is accepted; without it the lookup fails with
        // NOT_FOUND_ERROR instead of using another stream.
        val finalUrl = modernMp3Uri?.url ?: throw ApiException(ErrorCode.NOT_FOUND_ERROR)

        val resultSource = builder.copy(
            metadata = newMeta,
            source = TrackSource.Source(
                mimeType = "",
                uri = Uri.parse(finalUrl),
                drmConfig = DrmKey(key = url)
            )
        )

        provider.logger.debug("TicketLazySourceProvider", "Track: ${resultSource.id}, ${resultSource.metadata}")
        return resultSource
    }
}
