package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.player.service.PlaybackService
import org.koin.core.component.KoinScopeComponent

internal class PlaybackControllerFactory(
    private val service: PlaybackService
) : () -> PlaybackNotificationManager {

    /**
     * Each call creates a new notification manager from the service and its resolved dependencies.
     */
    override fun invoke(): PlaybackNotificationManager = PlaybackNotificationManager(
        service,
        service.logger,
        service.getMediaInfo(),
        service.getPlayerManager()
    )

    private fun PlaybackService.getMediaInfo(): MediaItemInfo {
        // Resolved from the service's own Koin scope when it has one, otherwise from the root
        // scope.
        val scope = if (this is KoinScopeComponent) this.scope else getKoin().scopeRegistry.rootScope
        return scope.get()
    }

    private fun PlaybackService.getPlayerManager(): PlayerManagerHolder =
        if (this is KoinScopeComponent) {
            scope.get()
        } else {
            getKoin().get()
        }
}
