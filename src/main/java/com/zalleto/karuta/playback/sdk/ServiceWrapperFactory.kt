/*
 * Koin factory that builds an AuthorizedApiClient from the one dependency it resolves from the
 * scope, and exposes the result as Any.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServiceWrapperFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, params: ParametersHolder) = AuthorizedApiClient(scope.get())
}
