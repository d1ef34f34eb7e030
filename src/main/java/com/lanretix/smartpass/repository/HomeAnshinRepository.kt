/*
 * Declares one suspending call that returns a list of home anshin entries in ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HomeAnshinData

interface HomeAnshinRepository {
    suspend fun getAnshinContent(): ApiResult<List<HomeAnshinData>>
}
