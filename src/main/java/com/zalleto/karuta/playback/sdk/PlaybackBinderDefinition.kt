/*
 * Koin definition that builds an AuthorizationInterceptor from the PlaybackDependencies resolved
 * in the requesting scope; instance holds one shared copy of the definition.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PlaybackBinderDefinition : (Scope, ParametersHolder) -> AuthorizationInterceptor {
    override fun invoke(scope: Scope, holder: ParametersHolder): AuthorizationInterceptor {
        val dependencies = scope.get<PlaybackDependencies>()
        return AuthorizationInterceptor(dependencies)
    }

    companion object {
        val instance = PlaybackBinderDefinition()
    }
}
