/*
 * Contract for loading walkthrough content as an ApiResult, suspending until the result is ready.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Walkthrough

interface WalkthroughRepository {
    suspend fun getWalkthrough(): ApiResult<Walkthrough>
}
