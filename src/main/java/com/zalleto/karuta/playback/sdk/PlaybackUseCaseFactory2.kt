/*
 * Builds a DebugLogService from the application context plus its repositories, interceptor, system
 * info provider and logger. Each dependency is resolved from the Koin scope by parameter type, and
 * the holder is unused.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlaybackUseCaseFactory2 :
    Function2<Scope, ParametersHolder, DebugLogService> {
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ) = DebugLogService(
        context = scope.androidContext(),
        uploadDebugLogRepository = scope.get(),
        debugLogRepository = scope.get(),
        debugLogInterceptor = scope.get(),
        systemInfoProvider = scope.get(),
        logger = scope.get()
    )
}
