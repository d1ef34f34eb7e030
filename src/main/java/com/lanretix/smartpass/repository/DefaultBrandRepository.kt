/*
 * Fetches one brand from the API and wraps it as ApiResult.Success, or as ApiResult.Error when the
 * API throws SmartpassApiException; other exceptions reach the caller.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Brand
import javax.inject.Inject

class DefaultBrandRepository @Inject constructor(
    private val api: SmartpassApi
) : BrandRepository {
    override suspend fun loadBrand(brandId: Int): ApiResult<Brand> {
        return try {
            val result = api.getBrand(brandId)
            ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }
}
