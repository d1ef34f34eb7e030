/*
 * Koin definition function that wraps the scope's LoginApi in a new LoginApiHolder, ignoring the
 * parameters holder; one shared instance is exposed.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PlaybackDefinition : Function2<Scope, ParametersHolder, LoginApiHolder> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LoginApiHolder =
        LoginApiHolder (scope.get<LoginApi>())

    companion object {
        val instance = PlaybackDefinition()
    }
}
