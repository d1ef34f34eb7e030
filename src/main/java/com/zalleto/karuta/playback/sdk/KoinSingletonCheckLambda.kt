/*
 * Koin definition lambda that gets the RetrofitServiceFactory from the scope and asks it for a
 * CancelableHolder service, throwing when one comes back and returning null otherwise.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object KoinSingletonCheckLambda : Function2<Scope, ParametersHolder, Any?> {

    override fun invoke(scope: Scope, holder: ParametersHolder): Any? {
        val factory = scope.get<RetrofitServiceFactory>(RetrofitServiceFactory::class, null, null)
        if (factory.getService(CancelableHolder::class.java) != null) {
            // A created service is rejected as the wrong type
            throw ClassCastException()
        }
        return null
    }
}
