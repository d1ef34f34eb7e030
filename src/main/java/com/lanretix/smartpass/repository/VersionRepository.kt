package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Version

/**
 * Fetches the version settings and stores them in preferences on success.
 */
interface VersionRepository {
    suspend fun fetchVersion(): ApiResult<Version>
}
