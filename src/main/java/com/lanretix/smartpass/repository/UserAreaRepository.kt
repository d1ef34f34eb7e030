package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.UserArea

/**
 * Fetches the user's area; any failure is reported through ApiResult.
 */
interface UserAreaRepository {
    suspend fun fetchUserArea(contractKey: String): ApiResult<UserArea>
}
