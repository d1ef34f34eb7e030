/*
 * Resolves the KarutaLogger for a DrmPlayback from its own Koin scope if it is a
 * KoinScopeComponent, otherwise from the global root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

internal class LoggerLazyProvider(private val owner: DrmPlayback) : Function0<KarutaLogger>{

    override fun invoke(): KarutaLogger =
        if (owner is KoinScopeComponent) owner.scope.get() else GlobalContext.get().scopeRegistry.rootScope.get()
}
