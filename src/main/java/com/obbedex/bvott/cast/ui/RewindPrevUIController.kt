/*
 * Drives the rewind-or-prev button slot on every media status update. When there is no queue or at
 * most one item, it shows a rewind-30 icon that seeks back. With a longer queue it shows
 * skip-previous, calling queuePrev on click.
 */
package com.obbedex.bvott.cast.ui

import android.widget.ImageView
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.R as CastR

internal class RewindPrevUIController(private val rewindButton: ImageView) :
    BaseCastUIController() {

    override fun onMediaStatusUpdated() {
        val mediaInfo = remoteMediaClient?.mediaInfo ?: return
        val mediaQueue = remoteMediaClient?.mediaQueue

        if (mediaQueue == null || mediaQueue.itemCount <= 1) {
            // don't disable if media is single item
            rewindButton.bindButton(
                { true },
                CastR.drawable.cast_ic_expanded_controller_rewind30,
            ) {
                remoteMediaClient?.let {
                    val streamPosition = it.approximateStreamPosition
                    // Floors the seek at zero: position 45,000 ms seeks to 15,000, while 20,000
                    // seeks to 0.
                    val newPosition = if (streamPosition > seekIntervalMs) {
                        streamPosition - seekIntervalMs
                    } else {
                        0L
                    }
                    // At position 0 a click sends no seek at all.
                    if (streamPosition > 0) {
                        it.seek(MediaSeekOptions.Builder().setPosition(newPosition).build())
                    }
                }
            }
            return
        }

        rewindButton.bindButton(
            {
                // Disabled on the first queue item (index 0) and also when the media is not found
                // in the queue (-1).
                mediaQueue.findItemIndex(mediaInfo) > 0
            },
            CastR.drawable.cast_ic_expanded_controller_skip_previous,
        ) {
            remoteMediaClient?.queuePrev(null)
        }
    }
}
