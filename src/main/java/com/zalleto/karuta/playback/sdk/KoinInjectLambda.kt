/*
 * Resolves an AudioFocusController each time it is invoked, looking first in the controller's Koin
 * scope if it implements KoinScopeComponent and otherwise in the global root scope, which needs
 * Koin to be started.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

class KoinInjectLambda(private val scopeOwner: SessionPlaybackController) : () -> AudioFocusController {
    override fun invoke(): AudioFocusController {
        val owner: Any = scopeOwner
        return if (owner is KoinScopeComponent) {
            owner.scope.get<AudioFocusController>(AudioFocusController::class, null, null)
        } else {
            GlobalContext.get().scopeRegistry.rootScope.get<AudioFocusController>(AudioFocusController::class, null, null)
        }
    }
}
