/*
 * Converts a playlist API response into a Playlist. Each song becomes a TrackSource with metadata
 * only and an empty source; tracks keeps server order, while forPlayerTrack holds a shuffled copy.
 */
package com.zalleto.karuta.playback.utils

import com.zalleto.karuta.playback.sdk.DrmKey
import com.zalleto.karuta.playback.sdk.Playlist
import com.zalleto.karuta.playback.sdk.PlaylistErrorCode
import com.zalleto.karuta.playback.sdk.PlaybackException3
import com.zalleto.karuta.playback.sdk.PlaylistResponse
import com.zalleto.karuta.playback.sdk.TrackSource

internal fun PlaylistResponse.toPlaylist(isFavorite: Boolean): Playlist {
    val playlist = data.playlist
    // A null song list throws PlaybackException3 with PLAYLIST_NO_TRACK, but an empty list passes
    // and yields a playlist with no tracks.
    val songs = playlist.songs ?: throw PlaybackException3(
        PlaylistErrorCode.PLAYLIST_NO_TRACK,
        IllegalStateException(
            "Cause no any track in playlist (${playlist.playlistId})."
        ),
        null
    )
    // indexInPlaylist is the song's position in server order, so it still points into tracks after
    // the shuffle. Covers use the 600x600 jpg form of the URL template, and durations are
    // multiplied by 1000, so 215 becomes 215000.
    val tracks = songs.mapIndexed { index, song ->
        TrackSource(
            id = song.id,
            metadata = TrackSource.Metadata(
                name = song.name,
                artist = song.artist.name,
                artistId = song.artist.id,
                album = song.album.name,
                albumId = song.album.id,
                cover = song.album.coverInfo.urlTemplate.replace("{width}x{height}.{format}", "600x600.jpg"),
                duration = song.duration * 1000L,
                isSeekable = true,
                trackType = "SONG",
                indexInPlaylist = index,
                ctaUrl = "",
                ctaText = "",
                isrc = song.isrc,
            ), source = TrackSource.Source("", null, DrmKey(""))
        )
    }
    // Each !! throws NullPointerException when that field is missing. The play order is shuffled
    // once, here.
    return Playlist(
        playlistId = playlist.playlistId!!,
        playlistName = playlist.title!!,
        playlistDescription = playlist.content!!,
        playlistCover = playlist.coverUrl!!,
        isFavorite = isFavorite,
        tracks = tracks,
        forPlayerTrack = tracks.shuffled(),
        ctaUrl = playlist.ctaUrl!!
    )
}
