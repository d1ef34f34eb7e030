/*
 * A Koin definition lambda that resolves an EmptyHolder from the scope first, then returns a new
 * RetryErrorInterceptor on each call.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val cipherServiceDef: Scope.(ParametersHolder) -> RetryErrorInterceptor =
    {
        get<EmptyHolder>()
        RetryErrorInterceptor()
    }
