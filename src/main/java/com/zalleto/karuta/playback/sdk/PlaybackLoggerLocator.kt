/*
 * Resolves the KarutaLogger for a MiniPlayerStateOwner on each call, from the owner's own Koin
 * scope when it has one and otherwise from global Koin.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent

class PlaybackLoggerLocator(private val owner: MiniPlayerStateOwner) :
    Function0<KarutaLogger> {
    override fun invoke(): KarutaLogger =
        if (owner is KoinScopeComponent)
            owner.scope.get()
        else
            owner.getKoin().get()
}
