package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.player.service.PlaybackService
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.StringQualifier

class PlaybackKoinLazy(
    private val service: PlaybackService,
    private val qualifier: StringQualifier
) : () -> PlayerController {
    override fun invoke(): PlayerController {
        // Uses the service's own Koin scope when it has one, so scoped definitions resolve;
        // otherwise falls back to the global container.
        return if (service is KoinScopeComponent) {
            service.scope.get(qualifier)
        } else {
            GlobalContext.get().get(qualifier)
        }
    }
}
