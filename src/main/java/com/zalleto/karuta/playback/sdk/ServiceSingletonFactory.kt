/*
 * Koin definition that creates a TinkCipher from Koin's registered Android context, ignoring any
 * passed parameters.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ServiceSingletonFactory : (Scope, ParametersHolder) -> TinkCipher {
    override fun invoke(scope: Scope, param: ParametersHolder): TinkCipher = TinkCipher(scope.androidContext())
}
