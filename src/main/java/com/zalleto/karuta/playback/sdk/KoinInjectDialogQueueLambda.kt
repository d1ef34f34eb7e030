/*
 * Supplies a DialogQueue on each call, taken from the presenter's own Koin scope when it is a
 * KoinScopeComponent and otherwise from the global Koin root scope, whose registry access needs
 * the internal-API opt-in.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

class KoinInjectDialogQueueLambda(private val scopeOwner: PlayerDetailPresenter) : () -> DialogQueue {
    override fun invoke(): DialogQueue {
        val owner: Any = scopeOwner
        return if (owner is KoinScopeComponent) {
            owner.scope.get<DialogQueue>(DialogQueue::class, null, null)
        } else {
            GlobalContext.get().scopeRegistry.rootScope.get<DialogQueue>(DialogQueue::class, null, null)
        }
    }
}
