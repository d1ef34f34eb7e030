/*
 * Koin definition lambda that returns a fresh NoOpHandler on each invocation and resolves nothing
 * from the scope.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NoOpHandlerProvider : Function2<Scope, ParametersHolder, NoOpHandler> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): NoOpHandler {
        return NoOpHandler()
    }

}
