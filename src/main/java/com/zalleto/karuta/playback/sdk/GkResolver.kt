package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition that makes the PlaylistApi Retrofit service from the scope's
 * RetrofitServiceFactory and ignores the parameters.
 */
object GkResolver : (Scope, ParametersHolder) -> PlaylistApi {
    override fun invoke(scope: Scope, holder: ParametersHolder): PlaylistApi = scope.get<RetrofitServiceFactory>().createService(PlaylistApi::class.java)
}
