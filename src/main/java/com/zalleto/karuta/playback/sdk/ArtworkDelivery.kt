/*
 * Builds media session metadata for one track from the supplied bitmap and the player's duration,
 * then hands it to the playback listener.
 */
package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap

class ArtworkDelivery(

    private val listener: PlaybackListener,

    private val player: KarutaMediaPlayer,

    private val track: TrackSource,

    private val bitmap: Bitmap
) {
    fun deliver() {
        // Duration is read when deliver runs, so the metadata reflects the player at that moment.
        val currentMetadata = player.metadataProvider.value
            .createMediaMetadataCompat(track.id, MediaMetadataMapper.toMediaMetadata(track), player.getDuration(), bitmap)

        listener.onMetadataChanged(currentMetadata)
    }
}
