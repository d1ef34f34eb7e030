/*
 * Contract for loading the side menu for an account, wrapped in ApiResult.
 */
package com.lanretix.smartpass.sidemenu

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.SideMenuData

interface SideMenuRepository {
    suspend fun getSideMenuData(accountId: String): ApiResult<SideMenuData>
}
