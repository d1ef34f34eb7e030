/*
 * Koin definition that wraps the scope's DebugLogApi in a new DebugLogUploader; parameters are
 * ignored.
 */
package com.zalleto.karuta.playback.sdk


import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val UploadDebugLogFactory: (Scope, ParametersHolder) -> DebugLogUploader = { scope, _ ->
    (scope.get<DebugLogApi>())
        .let(::DebugLogUploader)
}
