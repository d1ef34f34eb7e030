/*
 * Koin definition lambda that creates a LocalDataHolder2 from the scope's PlayerPreferences,
 * ignoring passed parameters.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceDefinition {
  val instance: (Scope, ParametersHolder) -> LocalDataHolder2 = { scope, _ ->
    LocalDataHolder2(scope.get<PlayerPreferences>())
  }
}
