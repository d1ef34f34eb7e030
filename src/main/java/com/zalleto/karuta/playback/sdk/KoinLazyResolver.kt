/*
 * Supplies a KarutaLogger on demand: from the controller's own Koin scope when the controller is a
 * KoinScopeComponent, and otherwise from the global root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

class KoinLazyResolver(private val component: PlaybackServiceController) : () -> KarutaLogger {

    override fun invoke() = (component as? KoinScopeComponent)?.scope?.get<KarutaLogger>() ?: GlobalContext.get().scopeRegistry.rootScope.get()
}
