package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// Koin singleton definition creating the service factory
val serviceFactoryDefinition: Scope.(ParametersHolder) -> ServiceFactory = { ServiceFactory() }
