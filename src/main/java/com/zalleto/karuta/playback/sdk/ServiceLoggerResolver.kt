/*
 * Gets the KarutaLogger from the service's own Koin scope when the service is a
 * KoinScopeComponent, and otherwise from the global Koin container.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.player.service.PlaybackService
import org.koin.core.component.KoinScopeComponent

internal class ServiceLoggerResolver(private val service: PlaybackService) : () -> KarutaLogger {
    override fun invoke(): KarutaLogger {
        return when (service) {
            is KoinScopeComponent -> service.scope.get()
            else -> service.getKoin().get()
        }
    }
}
