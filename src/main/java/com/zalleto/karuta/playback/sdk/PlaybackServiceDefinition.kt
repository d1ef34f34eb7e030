/*
 * Koin definition that builds an AuthStateChecker from the LoginApiHolder, PlaybackDependencies
 * and DebugLogService resolved in the calling scope, ignoring any parameters.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object PlaybackServiceDefinition : Function2<Scope, ParametersHolder, AuthStateChecker> {
    override fun invoke(scope: Scope, holder: ParametersHolder): AuthStateChecker {
        return AuthStateChecker(
            scope.get<LoginApiHolder>(),
            scope.get<PlaybackDependencies>(),
            scope.get<DebugLogService>()
        )
    }
}
