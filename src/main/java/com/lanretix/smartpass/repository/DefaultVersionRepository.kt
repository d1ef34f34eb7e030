/*
 * Fetches the version on the injected dispatcher, stores it in preferences and wraps it in an
 * ApiResult, turning a SmartpassApiException into an Error.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Version
import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.preferences.AppPreferences
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DefaultVersionRepository @Inject constructor(
    private val appPreferences: AppPreferences,
    private val api: SmartpassApi,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher
) : VersionRepository {

    override suspend fun fetchVersion(): ApiResult<Version> {
        return try {
            val version = withContext(dispatcher) {
                // Preferences are written only after getVersion returns, so a failed call leaves
                // the stored version info unchanged.
                api.getVersion().also { appPreferences.setVersionInfo(it) }
            }
            ApiResult.Success(version)
        } catch (ex: SmartpassApiException) {
            // Only SmartpassApiException becomes an Error; other exceptions reach the caller.
            ApiResult.Error(ex)
        }
    }
}
