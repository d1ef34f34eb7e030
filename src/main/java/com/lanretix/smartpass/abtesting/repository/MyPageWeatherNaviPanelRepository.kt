/*
 * Contract for loading the weather navi panel list, with failures returned as ApiResult.Error
 * instead of thrown.
 */
package com.lanretix.smartpass.abtesting.repository

import com.lanretix.smartpass.core.model.abtesting.MyPageWeatherNaviPanel
import com.lanretix.smartpass.api.ApiResult

interface MyPageWeatherNaviPanelRepository {
    suspend fun getMyPageWeatherNaviPanel(): ApiResult<List<MyPageWeatherNaviPanel>>
}
