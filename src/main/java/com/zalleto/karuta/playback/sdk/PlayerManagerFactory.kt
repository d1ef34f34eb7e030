/*
 * Holds Koin definition factories. The outer object resolves seven dependencies, including the
 * Android context, to build a PlayerManager. The nested object builds an AdvertisementLoader from
 * the ad repository and context. Each invocation constructs a new instance.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.utils.CoroutineProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlayerManagerFactory : Function2<Scope, ParametersHolder, PlayerManager> {
    /**
     * Arguments are passed by name, so PlayerManager's parameter order does not matter; resolution
     * throws if any type lacks a definition or no Android context is registered.
     */
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ): PlayerManager = PlayerManager(
        context = scope.androidContext(),
        coroutineProvider = scope.get<CoroutineProvider>(),
        logger = scope.get<KarutaLogger>(),
        advertisementRepository = scope.get<AdRepository>(),
        meteringLogRepository = scope.get<PlaybackMarkerSix>(),
        dataTrackerManager = scope.get<EventDispatcher>(),
        callbackManager = scope.get<EventCallbackManager>(),
    )

    /**
     * Builds an AdvertisementLoader; resolution fails if AdRepository is not defined in the
     * scope.
     */
    object AdvertisementLoaderFactory : (Scope, ParametersHolder) -> AdvertisementLoader {

        override fun invoke(scope: Scope, parameters: ParametersHolder): AdvertisementLoader {
            return AdvertisementLoader(
                scope.get<AdRepository>(),
                scope.androidContext()
            )
        }
    }
}
