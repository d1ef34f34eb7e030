/*
 * Suspending fetch of a Principal by string id, wrapped in ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Principal

interface PrincipalRepository {
    suspend fun fetchPrincipal(id: String): ApiResult<Principal>
}
