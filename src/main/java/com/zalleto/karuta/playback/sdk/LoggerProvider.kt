/*
 * Resolves a KarutaLogger from the owner's own Koin scope when it is a scope component, or else
 * from the global Koin context.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

class LoggerProvider(private val owner: KarutaLogger) : () -> KarutaLogger {
	override fun invoke(): KarutaLogger {
		return when (val holder = owner) {
			is KoinScopeComponent -> holder.scope.get()
			else -> GlobalContext.get().get()
		}
	}
}
