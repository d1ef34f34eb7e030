/*
 * Defines a Koin factory lambda that builds a SongApi through the RetrofitServiceFactory resolved
 * from the same scope.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

private val AnalyticsServiceDefinition: Scope.(ParametersHolder) -> SongApi = {
    val factory: RetrofitServiceFactory = get()
    factory.createService(SongApi::class.java)
}
