/*
 * Stops the player held in PlayerManager's player value.
 */
package com.zalleto.karuta.playback.sdk

fun PlayerManager.stopPlayer() {
    player.value.stop()
}
