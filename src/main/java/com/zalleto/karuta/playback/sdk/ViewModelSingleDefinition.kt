/*
 * Koin definition that builds a DataSourceHolder from the Android context and a PlaybackUIManager
 * resolved from the scope. The companion instance is a shared, ready-made definition object.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ViewModelSingleDefinition : Function2<Scope, ParametersHolder, DataSourceHolder> {
    companion object {
        val instance = ViewModelSingleDefinition()
    }
    override fun invoke(scope: Scope, params: ParametersHolder): DataSourceHolder {
        val playbackLogger = scope.get<PlaybackUIManager>()
        return DataSourceHolder(
            scope.androidContext(),
            playbackLogger
        )
    }
}
