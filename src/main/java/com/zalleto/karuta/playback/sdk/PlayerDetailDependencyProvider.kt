/*
 * Resolves a DialogQueue for a player detail activity through Koin, using the activity's own scope
 * when it is a scope component and the global Koin container otherwise.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity
import org.koin.core.component.KoinScopeComponent

internal
class PlayerDetailDependencyProvider(
    private val activity: PlayerDetailActivity
) : () -> DialogQueue
{
    override fun invoke(): DialogQueue {
        return if (this.activity is KoinScopeComponent) {
            this.activity.scope.get<DialogQueue>()
        } else {
            this.activity.getKoin().get<DialogQueue>()
        }
    }
}
