/*
 * Koin definition that ignores the scope and the parameters and returns a new EmptyHolder on each
 * call.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultServiceDefinition : (Scope, ParametersHolder) -> EmptyHolder {

    override fun invoke(scope: Scope, parameters: ParametersHolder): EmptyHolder {
        return EmptyHolder()
    }
}
