package com.zalleto.karuta.playback.sdk

class PlayerServiceFactory(private val playerManager: PlayerManager) : () -> KarutaPlayerService {
    /**
     * Each call builds a new service from the manager's context.
     */
    override fun invoke(): KarutaPlayerService {
        return KarutaPlayerService(playerManager.context)
            .apply {
                removeListener(playerManager.listener)
            }
    }
}
