/*
 * Koin factory that builds an ApiServiceHolder from one dependency resolved in the scope and
 * ignores any parameters.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val GlobalSingletonFactory : (Scope, ParametersHolder) -> ApiServiceHolder = { scope, _ ->
    ApiServiceHolder(scope.get())
}
