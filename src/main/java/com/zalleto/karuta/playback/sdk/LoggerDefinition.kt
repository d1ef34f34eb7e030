package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

 /**
  * Builds a fresh KarutaLogger on every call; the scope and parameters are unused.
  */
 object LoggerDefinition : (Scope, ParametersHolder) -> KarutaLogger { override fun invoke(scope: Scope, parametersHolder: ParametersHolder): KarutaLogger = KarutaLogger() }
