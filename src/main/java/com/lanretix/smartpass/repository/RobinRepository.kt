package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.AnshinBothersomeFilterUsage
import com.lanretix.smartpass.core.model.AnshinVirusBlockUsage

interface RobinRepository {
    /**
     * Two independent fetches: the virus block usage and the bothersome filter usage.
     */
    suspend fun fetchRobin(): ApiResult<AnshinVirusBlockUsage>
    suspend fun fetchRobinStatus(): ApiResult<AnshinBothersomeFilterUsage>
}
