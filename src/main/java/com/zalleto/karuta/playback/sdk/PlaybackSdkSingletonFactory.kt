/*
 * Builds a BitmapLoader2 from the application context and a logger resolved from the scope, then
 * wraps it in a CachedBitmapLoader and returns that. Each invoke creates a fresh pair.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the cached bitmap loader singleton for the SDK
 */
internal object PlaybackSdkSingletonFactory :
    Function2<Scope, ParametersHolder, BitmapLoader> {
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ): CachedBitmapLoader {
        val bitmapLoader2 = BitmapLoader2(
            context = scope.androidContext(),
            logger = scope.get()
        )
        return CachedBitmapLoader(bitmapLoader2)
    }
}
