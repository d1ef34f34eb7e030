/*
 * Declares loading one brand by its integer id as an ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Brand

interface BrandRepository {
    suspend fun loadBrand(brandId: Int): ApiResult<Brand>
}
