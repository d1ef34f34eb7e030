/*
 * Resolves a PlaybackMarkerSix for a metering log worker. It comes from the worker's Koin scope if
 * the worker is a KoinScopeComponent, or else from the global Koin container.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.worker.MeteringLogWorker
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

class MeteringLogServiceProvider(private val worker: MeteringLogWorker) : () -> PlaybackMarkerSix {
	override fun invoke(): PlaybackMarkerSix {
		return when (val holder = worker) {
			is KoinScopeComponent -> holder.scope.get()
			else -> GlobalContext.get().get()
		}
	}
}
