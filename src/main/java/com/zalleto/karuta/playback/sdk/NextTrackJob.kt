package com.zalleto.karuta.playback.sdk

 /**
  * The cast throws if player.value is null or not a PlayerController.
  */
 class NextTrackJob(private val holder: PlayerManager) { suspend fun run() { val player = holder.player.value
        player.next() } }
