/*
 * Loads the side menu as an ApiResult from a coroutine.
 */
package com.lanretix.pass.launcher.http.xml

import com.lanretix.smartpass.api.ApiResult

interface SideMenuRepository {
    suspend fun loadSideMenuResponse(): ApiResult<SideMenuResponse>
}
