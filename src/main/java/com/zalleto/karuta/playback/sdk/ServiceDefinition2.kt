package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This Koin definition ignores its parameters and builds a new interceptor on each call.
 */
internal val ServiceDefinition2 = {
        scope: Scope,
        parameters: ParametersHolder,
    ->
    // The cipher provider must be resolvable, though the interceptor takes no arguments.
    scope.get<EmptyHolder>()
    CipherRequestInterceptor()
}
