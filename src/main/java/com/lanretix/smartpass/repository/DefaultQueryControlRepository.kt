/*
 * Fetches query controls from the API, returning null instead of throwing when the call fails.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.QueryControl
import com.lanretix.smartpass.api.SmartpassApi
import javax.inject.Inject

class DefaultQueryControlRepository @Inject constructor(
    private val api: SmartpassApi
) : QueryControlRepository {

    override suspend fun getQueryControls(): List<QueryControl>? {
        // runCatching catches every Throwable, coroutine cancellation included.
        return runCatching {
            api.getQueryControl()
        }.getOrNull()
    }
}
