/*
 * Builds a PlaybackNotificationManager from a PlaybackService, its logger, and a MediaItemInfo and
 * PlayerManagerHolder resolved through Koin on each invoke.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.player.service.PlaybackService
import org.koin.core.component.KoinScopeComponent

class PlaybackControllerFactory(
    private val service: PlaybackService
) : () -> PlaybackNotificationManager {

    override fun invoke(): PlaybackNotificationManager = PlaybackNotificationManager(
        service,
        service.logger.value,
        service.getMediaInfo(),
        service.getPlayerManager()
    )

    /**
     * Resolves from the service's own Koin scope when it has one, otherwise from the global Koin
     * container.
     */
    private fun PlaybackService.getMediaInfo(): MediaItemInfo {
        return if (this is KoinScopeComponent) scope.get() else getKoin().get()
    }

    private fun PlaybackService.getPlayerManager(): PlayerManagerHolder =
        if (this is KoinScopeComponent) {
            scope.get()
        } else {
            getKoin().get()
        }
}
