/*
 * Declares one suspending call that loads the global navigation items as an ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.GlobalNavigation

interface GlobalNavigationRepository {
    suspend fun getNavigationItems(): ApiResult<GlobalNavigation>
}
