/*
 * Koin definition function that builds SongTicketApi: it gets RetrofitServiceFactory from the
 * scope and asks it for a service of that interface.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SingletonFactory : Function2<Scope, ParametersHolder, SongTicketApi> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SongTicketApi {
        return scope.get<RetrofitServiceFactory>().createService(SongTicketApi::class.java) as SongTicketApi
    }
}
