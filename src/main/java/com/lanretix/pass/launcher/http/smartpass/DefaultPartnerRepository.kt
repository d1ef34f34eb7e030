/*
 * Loads the Partner from SmartpassApi using the AppCookieManager.getVtkt value, runs the call on
 * the injected default dispatcher and wraps the outcome in an ApiResult.
 */
package com.lanretix.pass.launcher.http.smartpass

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Partner
import com.lanretix.smartpass.di.AppModule
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DefaultPartnerRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher,
) : PartnerRepository {

    /**
     * Both the cookie read and the API call run inside withContext. A SmartpassApiException thrown
     * there is caught here as ApiResult.Error, while other exceptions propagate.
     */
    override suspend fun getPartner(): ApiResult<Partner> = try {
        ApiResult.Success(withContext(dispatcher) {
            api.getPartner(cookieManager.getVtkt())
        })
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }
}
