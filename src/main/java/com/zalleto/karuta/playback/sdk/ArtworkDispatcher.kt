package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap
import com.zalleto.karuta.playback.utils.nullIfPlaceholder
import kotlinx.coroutines.launch

private class ArtworkDispatcher(
    private val owner: KarutaMediaPlayer,
    private val receivers: List<PlaybackListener>
) : (String?, Bitmap?) -> Unit {

    /**
     * Artwork is dropped when its id no longer matches the current track's artwork URL or the
     * track is a placeholder, so a late load cannot show stale art.
     */
    override fun invoke(artId: String?, artwork: Bitmap?) {
        nullIfPlaceholder(owner.currentTrack)?.let { checkedTrack ->
            if (artId == checkedTrack.metadata.artworkUrl) {
                // Each listener is notified in its own coroutine in the player's scope.
                receivers.forEach { receiver ->
                    owner.launch {
                        val status = ArtworkUpdated(
                            checkedTrack.metadata,
                            artwork,
                            checkedTrack.sessionId,
                            checkedTrack.queueId,
                            checkedTrack.itemOrder,
                            checkedTrack.tracklistId
                        )
                        receiver.onAdStateChanged(status)
                    }
                }
            }
        }
    }
}
