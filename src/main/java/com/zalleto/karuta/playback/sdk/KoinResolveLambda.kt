/*
 * Supplies a BitmapLoader from Koin on demand, using the holder's own scope when it has one.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class KoinResolveLambda(private val holder: KarutaMediaPlayer) : () -> BitmapLoader {
    override fun invoke(): BitmapLoader {
        val component: KoinComponent = holder
        // Otherwise the global Koin container resolves it.
        return if (component is KoinScopeComponent) {
            component.scope.get<BitmapLoader>()
        } else {
            component.getKoin().get<BitmapLoader>()
        }
    }
}
