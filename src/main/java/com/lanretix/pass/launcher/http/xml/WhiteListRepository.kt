/*
 * Declares a suspend whitelist load. current defaults to wall-clock milliseconds.
 */
package com.lanretix.pass.launcher.http.xml

import com.lanretix.smartpass.api.ApiResult

interface WhiteListRepository {

    suspend fun loadWhiteListResponse(
        current: Long = System.currentTimeMillis(),
    ): ApiResult<WhiteListResponse>

}
