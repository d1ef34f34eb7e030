/*
 * Koin definition functions: invoking the object returns a new DialogQueue, and invoking the
 * nested ServiceFactory returns a new DefaultService, each ignoring the scope and parameters;
 * instance is the object itself.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DefaultServiceFactory : (Scope, ParametersHolder) -> DialogQueue {
    override operator fun invoke(scope: Scope, holder: ParametersHolder): DialogQueue = DialogQueue()

    val instance: DefaultServiceFactory = this

    object ServiceFactory : Function2<Scope, ParametersHolder, DefaultService> {
        override fun invoke(scope: Scope, holder: ParametersHolder): DefaultService = DefaultService()
    }
}
