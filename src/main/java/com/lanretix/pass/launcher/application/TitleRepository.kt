/*
 * Contract for refreshing title data, returning success or an API error.
 */
package com.lanretix.pass.launcher.application

import com.lanretix.smartpass.api.ApiResult

interface TitleRepository {
    suspend fun refreshTitleResponse(): ApiResult<Unit>
}
