package com.zalleto.karuta.playback.sdk

import android.support.v4.media.MediaMetadataCompat

/**
 * Coroutine for updating metadata
 *
 * @param metadataUpdater The metadata updater that will handle the update
 * @param metadata The metadata to update
 */
class UpdateMetadataCoroutine(
    private val metadataUpdater: PlaybackListener,
    private val metadata: MediaMetadataCompat
) {
    operator fun invoke() {
        // Runs synchronously on the calling thread and never suspends.
        metadataUpdater.onMetadataChanged(metadata)
    }
}
