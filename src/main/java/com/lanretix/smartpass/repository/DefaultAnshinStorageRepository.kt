/*
 * Serves Anshin storage data by handing a fetch routine to a SimpleApiThrottle and passing each
 * request key to it. The routine calls the API with the bravovel token from the login manager's
 * secure data.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.AnshinStorageData
import com.lanretix.smartpass.di.AppModule
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Anshin storage repository.
 */
class DefaultAnshinStorageRepository @Inject constructor(
    private val api: SmartpassApi,
    private val loginManager: LoginManager,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) dispatcher: CoroutineDispatcher,
) : AnshinStorageRepository {

    /**
     * Runs on the injected default dispatcher, and SupervisorJob keeps one failed child from
     * cancelling the scope.
     */
    private val throttle = SimpleApiThrottle<AnshinStorageData>(
        coroutineScope = CoroutineScope(dispatcher + SupervisorJob()),
    ) {
        val bravovelToken = loginManager.secureDataRepository.secureData?.getBravovelToken()
        // A null or empty token fails the fetch with InvalidRequest before any API call is made.
        if (bravovelToken.isNullOrEmpty()) {
            throw SmartpassApiException.InvalidRequest(IllegalStateException("bravovelToken was empty"))
        }
        ApiResult.Success(api.getAnshinStorageData(bravovelToken))
    }

    override suspend fun getAnshinStorage(key: String?) = throttle.request(key)
}
