/*
 * Looks up the AppVersion on each call, from the owner's own Koin scope if it is a
 * KoinScopeComponent and otherwise from global Koin.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent

class PlaybackViewModelProvider(
    private val viewModelOwner: RequestParamsFactory
) : Function0<AppVersion> {
    override fun invoke(): AppVersion =
        if (viewModelOwner is KoinScopeComponent)
            viewModelOwner.scope.get()
        else
            viewModelOwner.getKoin().get()
}
