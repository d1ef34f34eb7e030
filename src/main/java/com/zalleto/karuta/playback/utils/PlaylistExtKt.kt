package com.zalleto.karuta.playback.utils

import com.zalleto.karuta.playback.sdk.DrmKey
import com.zalleto.karuta.playback.sdk.Playlist
import com.zalleto.karuta.playback.sdk.PlaylistErrorCode
import com.zalleto.karuta.playback.sdk.PlaybackException3
import com.zalleto.karuta.playback.sdk.PlaylistResponse
import com.zalleto.karuta.playback.sdk.TrackSource

internal fun PlaylistResponse.toPlaylist(isFavorite: Boolean): Playlist {
    // Only null songs is rejected. An empty list produces a playlist with no tracks.
    val songs = data.data.songs ?: throw PlaybackException3(
        PlaylistErrorCode.PLAYLIST_NO_TRACK,
        IllegalStateException(
            "Cause no any track in playlist (${data.data.playlistId})."
        ),
        null
    )
    val tracks = songs.map { song ->
        TrackSource(
            trackId = song.id,
            metadata = TrackSource.Metadata(
                title = song.name,
                artistName = song.artist.name,
                artistId = song.artist.id,
                albumName = song.album.name,
                albumId = song.album.id,
                coverUrl = song.album.cover.url.replace("{width}x{height}.{format}", "600x600.jpg"),
                duration = song.duration * 1000L,
                explicitLyrics = false,
                contentType = "SONG",
                sourceId = song.trackId,
                didLink = "",
                preFetchedAccessToken = "",
                isrc = song.isrc,
            ), source = TrackSource.Source("", null, DrmKey(""))
        )
    }
    // Each !! throws NullPointerException when that field is missing. shuffleData is shuffled
    // once, here.
    return Playlist(
        id = data.data.playlistId!!,
        title = data.data.title!!,
        content = data.data.content!!,
        coverUrl = data.data.coverUrl!!,
        isFavorite = isFavorite,
        data = tracks,
        shuffleData = tracks.shuffled(),
        webUrl = data.data.ctaUrl!!
    )
}
