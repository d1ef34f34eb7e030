/*
 * Koin definition lambda that builds PlayerPreferences from the scope's Android context and its
 * PlaybackMarkerFour, and androidContext() throws if Koin was started without one.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SessionManagerFactory : Function2<Scope, ParametersHolder, PlayerPreferences> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): PlayerPreferences {
        return PlayerPreferences(scope.androidContext(), scope.get<PlaybackMarkerFour>())
    }

}
