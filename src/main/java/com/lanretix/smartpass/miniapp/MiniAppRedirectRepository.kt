package com.lanretix.smartpass.miniapp

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.MiniAppRedirect
import com.lanretix.smartpass.core.model.MiniAppRedirectRequestInfo

/**
 * Provides methods to fetch mini app redirect details and parse it request info.
 */
interface MiniAppRedirectRepository {

    /**
     * @return [ApiResult] containing [MiniAppRedirect] entity.
     * All failures except cancellation are packaged in the returned object.
     */
    suspend fun getMiniAppRedirect(info: MiniAppRedirectRequestInfo): ApiResult<MiniAppRedirect>

    /**
     * Parses deeplink url and redirect url and returns [MiniAppRedirectRequestInfo] instance.
     */
    fun parseRequestInfo(
        deeplinkUrl: String?,
        redirectUrl: String?,
    ): MiniAppRedirectRequestInfo?
}
