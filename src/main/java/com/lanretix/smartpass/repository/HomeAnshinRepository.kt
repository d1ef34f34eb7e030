package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

interface HomeAnshinRepository {
    /**
     * It returns a single entity rather than a list.
     */
    suspend fun getAnshinContent(): ApiResult<HomeAnshinEntity>
}
