/*
 * Prepares and starts one track. It records whether an ad is playing, sets the current index and
 * track on KarutaMediaPlayer, builds the player on the main thread, then starts playback through
 * PlaybackStartCoroutine, also on the main thread.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PrepareAndPlayLambda(
    private val index: Int,
    private val player: KarutaMediaPlayer,
    private val trackSource: TrackSource,
    private val autoPlay: Boolean,
    private val notifyStart: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (index) {
            // Int.MIN_VALUE is the ad index sent by PairCollectLambda. An ad leaves the current
            // index as it was.
            Int.MIN_VALUE -> player.playingAd = true
            else -> {
                player.playingAd = false
                player.setCurrentIndex(index)
            }
        }

        player.logger.value.logInfo("KarutaMediaPlayer", "Prepare And Play Track: $trackSource")
        // The track is set before createPlayer runs, so the player state already names the new
        // track while the player is being built.
        player.setCurrentTrack(trackSource)

        val mediaPlayer = withContext(Dispatchers.Main) { player.createPlayer(trackSource) }

        withContext(Dispatchers.Main) {
            PlaybackStartCoroutine(player, mediaPlayer, trackSource, index, autoPlay, notifyStart).invoke()
        }
    }
}
