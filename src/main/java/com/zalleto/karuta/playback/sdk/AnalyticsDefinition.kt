package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object AnalyticsDefinition : Function2<Scope, ParametersHolder, EntryPointApi> {
    /**
     * Koin factory that ignores params. The service factory named ENTRY_POINT must already be
     * resolvable in the scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): EntryPointApi {
        val controller: RetrofitServiceFactory = scope.get<RetrofitServiceFactory>(named(InterceptorQualifier.ENTRY_POINT))
        return (controller.createService(EntryPointApi::class.java) as EntryPointApi)
    }
}
