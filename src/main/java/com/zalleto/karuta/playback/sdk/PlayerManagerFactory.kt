package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.a
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds an AdvertisementLoader; resolution fails if PlaybackMarkerFive is not defined in the
 * scope.
 */
class PlayerManagerFactory : (Scope, ParametersHolder) -> AdvertisementLoader {

    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertisementLoader {
        return AdvertisementLoader(
            scope.get<PlaybackMarkerFive>(),
            scope.a()
        )
    }

    companion object {

        val instance = PlayerManagerFactory()
    }
}
