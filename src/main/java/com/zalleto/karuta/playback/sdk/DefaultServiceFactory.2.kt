package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultServiceFactory : Function2<Scope, ParametersHolder, DefaultService> {
    /**
     * Builds a new DefaultService on each call; scope and parameters are not used.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): DefaultService = DefaultService()
}
