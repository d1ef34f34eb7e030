/*
 * Koin definition function that builds a LoginApi by asking the scope's RetrofitServiceFactory to
 * create a service from the LoginApi interface class.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class BehaviorTrackerDefinition : Function2<Scope, ParametersHolder, LoginApi> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): LoginApi =
        scope.get<RetrofitServiceFactory>().createService(LoginApi::class.java)

    companion object {
        val instance = BehaviorTrackerDefinition()
    }
}
