package com.zalleto.karuta.playback.sdk

/**
 * Wraps a PlayerManager, exposed as playerManager.
 */
class PlayerManagerHolder(val playerManager: PlayerManager) {
}
