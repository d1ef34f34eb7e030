/*
 * Resolves the DialogQueue for a dialog fragment, taking it from the fragment's own Koin scope
 * when the fragment is a KoinScopeComponent and otherwise from the global root scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

class ServiceResolverLambda(private val owner: BaseDialogFragment): () -> Any? {
    override fun invoke(): Any? {
        val component = owner
        if (component is KoinScopeComponent) {
            return component.scope.get<DialogQueue>()
        }
        return GlobalContext.get().scopeRegistry.rootScope.get<DialogQueue>()
    }
}
