/*
 * This Koin factory builds PlaybackUIImpl. Each of its six constructor arguments is resolved by
 * type from the same scope, so any missing registration makes construction fail.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.sdk.implementation.PlaybackUIImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PlaybackUIFactory : (Scope, ParametersHolder) -> PlaybackUIImpl {
	override fun invoke(scope: Scope, holder: ParametersHolder): PlaybackUIImpl {
		return PlaybackUIImpl(
			playbackUIManager = scope.get(),
			playerManager = scope.get(),
			playUseCase = scope.get(),
			coroutineProvider = scope.get(),
			callbackManager = scope.get(),
			logger = scope.get(),
		)
	}
}
