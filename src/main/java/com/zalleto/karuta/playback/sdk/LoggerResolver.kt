/*
 * Supplies the KarutaLogger for a player: it prefers the player's own Koin scope when the player
 * is a scope component, and otherwise uses its Koin container.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class LoggerResolver(private val holder: KarutaMediaPlayer) : Function0<KarutaLogger> {
    override fun invoke(): KarutaLogger {
        val target: Any = holder
        return if (target is KoinScopeComponent) {
            target.scope.get<KarutaLogger>()
        } else {
            holder.getKoin().get<KarutaLogger>()
        }
    }
}
