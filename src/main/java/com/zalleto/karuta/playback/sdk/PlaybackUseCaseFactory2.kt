package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlaybackUseCaseFactory2 :
    Function2<Scope, ParametersHolder, DebugLogService> {
    /**
     * Builds a new service per call. All dependencies except the context are resolved by type, so
     * each must be registered or the lookup fails.
     */
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ) = DebugLogService(
        appContext = scope.androidContext(),
        localChannel = scope.get(),
        dbHolder = scope.get(),
        writer = scope.get(),
        externalChannel = scope.get(),
        logger = scope.get()
    )
}
