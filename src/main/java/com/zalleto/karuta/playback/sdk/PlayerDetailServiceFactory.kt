/*
 * Resolves an EventDispatcher for the player detail screen, preferring the activity's own Koin
 * scope and falling back to the global Koin container.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

class PlayerDetailServiceFactory(private val activity: PlayerDetailActivity) {
    operator fun invoke(): EventDispatcher {
        val scope: Scope? = if (activity is KoinScopeComponent) {
            activity.scope
        } else {
            null
        }
        // The global lookup runs only when scope is null, because get never returns null.
        return scope?.get<EventDispatcher>() ?: GlobalContext.get().get<EventDispatcher>()
    }
}
