package com.lanretix.smartpass.repository

interface NaviTimeRepository {
    /**
     * Only fetchNaviTime takes forceRefresh; the other three calls expose no cache control.
     */
    suspend fun fetchNaviTime(origin: String, forceRefresh: Boolean): NaviTimeInfo?
    suspend fun fetchNaviTimeStation(): NaviTimeStationInfo?
    suspend fun fetchNaviTimeStatus(id: String): NaviTimeStatusInfo?
    suspend fun fetchNaviTimeConfig(): NaviTimeConfigInfo?
}
