/*
 * Koin definition that resolves PlaybackSDKDatabase from the scope, with no qualifier or
 * parameters, and returns its debugLogDao as the ConverterKey.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.database.PlaybackSDKDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DatabaseFactoryLambda : (Scope, ParametersHolder) -> ConverterKey {
    override fun invoke(scope: Scope, params: ParametersHolder): ConverterKey = (scope.get<PlaybackSDKDatabase>(qualifier = null, parameters = null)).debugLogDao()
}
