package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.AnshinStorageData

/**
 * Repository interface for Anshin storage data.
 */
interface AnshinStorageRepository {
    /**
     * The key argument may be omitted, in which case it defaults to null.
     */
    suspend fun getAnshinStorage(key: String? = null): ApiResult<AnshinStorageData>
}
