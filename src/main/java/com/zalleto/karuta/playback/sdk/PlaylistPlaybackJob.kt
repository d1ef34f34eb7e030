/*
 * Starts a playlist on a PlayerManager by running the ad guard on the main thread and storing the
 * playlist under the manager's lock. It then points the manager's controller at the playlist with
 * repeat-all and plays it only when autoPlay is set.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistPlaybackJob(
    private val controller: PlayerManager,
    private val playlist: Playlist,
    private val autoPlay: Boolean
) {

    suspend operator fun invoke(): PlaybackController {
      withContext(Dispatchers.Main) {
        AdPlaybackGuard(controller).run()
      }
      // Holding controller.lock keeps the playerService swap from interleaving with other code
      // that locks on it.
      synchronized(controller.lock) {
        controller.playerService = playlist
      }
      val player = controller.playerController
      player.setFilter(playlist)
      player.setOptions(RepeatMode.RepeatAll)
      if (autoPlay) {
        player.play()
      }
      return player
    }
}
