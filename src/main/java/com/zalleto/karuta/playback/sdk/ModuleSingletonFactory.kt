/*
 * This Koin definition resolves the Android context from the scope, so it fails if none is
 * registered, and then returns a new EmptyHolder2.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ModuleSingletonFactory : (Scope, ParametersHolder) -> EmptyHolder2 {
	override fun invoke(scope: Scope, holder: ParametersHolder): EmptyHolder2 {
		scope.androidContext()
		return EmptyHolder2()
	}
}
