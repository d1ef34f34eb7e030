package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

 /**
  * Resolves RetrofitServiceFactory from the scope and builds the AudioAdApi service with it.
  */
 object PlayerEngineResolver : (Scope, ParametersHolder) -> AudioAdApi { override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AudioAdApi = scope.get<RetrofitServiceFactory>().createService(AudioAdApi::class.java) }
