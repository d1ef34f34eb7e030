/*
 * Drives the forward-or-next button slot on every media status update. When there is no queue or
 * at most one item, it shows a forward-30 icon that seeks ahead. With a longer queue it shows
 * skip-next instead, enabled only while the current media is not the last queue item.
 */
package com.obbedex.bvott.cast.ui

import android.widget.ImageView
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.R as CastR

internal class ForwardNextUIController(private val forwardButton: ImageView) :
    BaseCastUIController() {

    override fun onMediaStatusUpdated() {
        // With no media loaded the button keeps whatever binding it had before.
        val mediaInfo = remoteMediaClient?.mediaInfo ?: return
        val mediaQueue = remoteMediaClient?.mediaQueue

        if (mediaQueue == null || mediaQueue.itemCount <= 1) {
            // don't disable if media is single item
            forwardButton.bindButton(
                { true },
                CastR.drawable.cast_ic_expanded_controller_forward30,
            ) {
                remoteMediaClient?.let {
                    val streamInfo = it.mediaInfo ?: return@bindButton
                    val streamPosition = it.approximateStreamPosition
                    // Clamps the seek to the end of the stream. With a 100,000 ms duration,
                    // position 80,000 is past 70,000 and seeks to 100,000, while position 40,000
                    // seeks to 70,000.
                    val newPosition = if (streamPosition > streamInfo.streamDuration - seekIntervalMs) {
                        streamInfo.streamDuration
                    } else {
                        streamPosition + seekIntervalMs
                    }
                    // Once the position has reached the duration, clicking does nothing.
                    if (streamPosition < streamInfo.streamDuration) {
                        it.seek(MediaSeekOptions.Builder().setPosition(newPosition).build())
                    }
                }
            }
            return
        }

        forwardButton.bindButton(
            {
                remoteMediaClient?.mediaQueue?.let {
                    // With 3 items and the current one at index 2, the check 2 < 2 disables the
                    // button; an unmatched item (-1) leaves it enabled.
                    val itemIndex = mediaQueue.findItemIndex(mediaInfo)
                    return@bindButton itemIndex < it.itemCount - 1
                } ?: false
            },
            CastR.drawable.cast_ic_expanded_controller_skip_next,
        ) {
            remoteMediaClient?.queueNext(null)
        }
    }
}
