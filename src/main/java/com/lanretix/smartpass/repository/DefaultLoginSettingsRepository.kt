/*
 * Decides whether a URL needs login, using login settings fetched from SmartpassApi.
 * isLoginSettingEnabled does a blocking load on first use. It then returns false for URLs that
 * match any noNeedLoginList entry, and true otherwise, including when the settings are missing or
 * the list is empty. loadLoginSettings runs the fetch on the injected dispatcher and maps failures
 * to ApiResult, rethrowing cancellation.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.LoginSettingsData
import com.lanretix.smartpass.di.AppModule
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.VisibleForTesting

internal class DefaultLoginSettingsRepository @Inject constructor(
    private val smartpassApi: SmartpassApi,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher
) : LoginSettingsRepository {

    @VisibleForTesting
    var loginSettings: LoginSettingsData? = null
    private var refreshStarted: Boolean = false

    override fun isLoginSettingEnabled(url: String): Boolean {
        // Settings are fetched synchronously on first use.
        if (!refreshStarted) {
            // runBlocking holds the calling thread until the fetch ends. Its ApiResult is ignored,
            // so a failure leaves loginSettings as it was.
            runBlocking { loadLoginSettings() }
        }
        val noNeedLoginList = loginSettings?.run {
            noNeedLoginList.takeIf { it.isNotEmpty() }
        } ?: return true
        // Example: if one entry matches the URL, none is false, so login is not required.
        return noNeedLoginList.none { it.matches(url) }
    }

    override suspend fun loadLoginSettings(): ApiResult<Unit> {
        return try {
            withContext(dispatcher) {
                // Set before the fetch, so a failed first fetch is not retried by isLoginSettingEnabled.
                refreshStarted = true
                loginSettings = smartpassApi.getLoginSettings()
            }
            ApiResult.Success(Unit)
        } catch (e: Throwable) {
            when (e) {
                is CancellationException -> throw e
                is SmartpassApiException -> ApiResult.Error(e)
                else -> ApiResult.Error(SmartpassApiException.Unknown(e))
            }
        }
    }
}
