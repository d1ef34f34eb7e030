/*
 * Suspending fetch of the rotation banner position, with its outcome wrapped in ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.RotationBannerPosition

interface RotationBannerPositionRepository {
    /**
     * No arguments and no refresh flag.
     */
    suspend fun fetchRotationBannerPosition(): ApiResult<RotationBannerPosition>
}
