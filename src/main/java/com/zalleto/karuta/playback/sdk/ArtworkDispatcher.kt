/*
 * Receives loaded artwork and passes it on only when the player's current track survives
 * nullIfPlaceholder and the artwork id equals that track's cover. A bitmap that arrives late for
 * another track, or a null bitmap, is dropped. Otherwise each listener in receivers is given the
 * bitmap.
 */
package com.zalleto.karuta.playback.sdk

import android.graphics.Bitmap
import com.zalleto.karuta.playback.utils.nullIfPlaceholder
import kotlinx.coroutines.launch

class ArtworkDispatcher(
    private val owner: KarutaMediaPlayer,
    private val receivers: List<PlaybackListener>
) : (String?, Bitmap?) -> Unit {

    override fun invoke(artId: String?, artwork: Bitmap?) {
        owner.currentTrack.nullIfPlaceholder()?.let { checkedTrack ->
            if (artwork != null && artId == checkedTrack.metadata.cover) {
                // Each listener is given the artwork in its own coroutine in the player's scope.
                receivers.forEach { receiver ->
                    owner.launch {
                        ArtworkDelivery(receiver, owner, checkedTrack, artwork).deliver()
                    }
                }
            }
        }
    }
}
