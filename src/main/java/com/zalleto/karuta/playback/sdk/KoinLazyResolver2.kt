package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

class KoinLazyResolver2(private val scopeComponent: StreamingRequest) : () -> KarutaLogger {
    override fun invoke(): KarutaLogger {
        // Prefers the component's own scope, otherwise falls back to the global Koin container.
        return if (scopeComponent is KoinScopeComponent) {
            scopeComponent.scope.get<KarutaLogger>()
        } else {
            GlobalContext.get().get<KarutaLogger>()
        }
    }
}
