package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.NaviTimePushNotificationCondition

interface NaviTimeRepository {
    /**
     * fetchNaviTime registers the push token and fetchNaviTimeStation switches it off; the other
     * two read the push condition and the followed transport lines.
     */
    suspend fun fetchNaviTime(pushToken: String, enable: Boolean): ApiResult<Unit>
    suspend fun fetchNaviTimeStation(pushToken: String): ApiResult<Unit>
    suspend fun fetchNaviTimeStatus(): ApiResult<List<*>>
    suspend fun fetchNaviTimeConfig(): ApiResult<NaviTimePushNotificationCondition>
}
