/*
 * Converts a TrackSource's metadata into an ExoPlayer MediaMetadata, copying the name, artist,
 * album and cover URI and adding an empty extras Bundle; nothing else from the track is carried
 * over.
 */
package com.zalleto.karuta.playback.sdk

import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.MediaMetadata

internal object MediaMetadataMapper {

    fun toMediaMetadata(track: TrackSource): MediaMetadata {
        val metadata = MediaMetadata.Builder()
            .setTitle(track.metadata.name)
            .setArtist(track.metadata.artist)
            .setAlbumTitle(track.metadata.album)
            .setArtworkUri(Uri.parse(track.metadata.cover))
            .setExtras(Bundle())
            .build()
        return metadata
    }

}
