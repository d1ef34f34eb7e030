/*
 * Koin definition that builds the DebugLogApi by asking the scope for a RetrofitServiceFactory and
 * creating the service through it.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AnalyticsSingleDefinition : Function2<Scope, ParametersHolder, DebugLogApi> {
    override fun invoke(scope: Scope, params: ParametersHolder): DebugLogApi {
        val analyticsFactory = scope.get<RetrofitServiceFactory>()
        return analyticsFactory.createService(DebugLogApi::class.java)
    }

}
