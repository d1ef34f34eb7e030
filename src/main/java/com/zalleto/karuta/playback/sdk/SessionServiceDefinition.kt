/*
 * Koin definition that builds PlaybackDependencies from the PlayerPreferences and KarutaLogger in
 * the calling scope, ignoring any parameters passed in.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object SessionServiceDefinition : Function2<Scope, ParametersHolder, PlaybackDependencies> {
    override fun invoke(scope: Scope, holder: ParametersHolder): PlaybackDependencies {
        return PlaybackDependencies(
            scope.get<PlayerPreferences>(),
            scope.get<KarutaLogger>()
        )
    }
}
