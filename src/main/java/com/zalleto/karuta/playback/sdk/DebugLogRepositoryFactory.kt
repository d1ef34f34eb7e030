/*
 * Koin definition function that wraps the unqualified DebugLogUploader from the current scope in a
 * new UploadDebugLogRepository; the supplied parameters are ignored.
 */
package com.zalleto.karuta.playback.sdk

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DebugLogRepositoryFactory : (Scope, ParametersHolder) -> UploadDebugLogRepository {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): UploadDebugLogRepository {
        return UploadDebugLogRepository(
            scope.get<DebugLogUploader>(
                null,
                null
            )
        )
    }
}
