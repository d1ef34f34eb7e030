/*
 * Fetches the my-page menus and usage report from the API and caches the last successful result of
 * each. Without refresh, a cached value is returned directly. With refresh, or when nothing is
 * cached, the API is called and the cache is updated. When the API throws, a cached value is
 * returned as a success, so an error surfaces only when nothing is cached yet.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.MyPageMenu
import com.lanretix.smartpass.core.model.MyPageUsageReport
import javax.inject.Inject

class DefaultMyPageRepository @Inject constructor(
    private val api: SmartpassApi
) : MyPageRepository {
    private var usageReport: MyPageUsageReport? = null
    private var menus: List<MyPageMenu>? = null

    override suspend fun getMyPageMenus(refresh: Boolean): ApiResult<List<MyPageMenu>> = try {
        if (!refresh) {
            menus?.let { return ApiResult.Success(it) }
        }
        val list = api.getMyPageMenu()
        menus = list
        ApiResult.Success(list)
    } catch (error: SmartpassApiException) {
        menus?.let { ApiResult.Success(it) } ?: ApiResult.Error(error)
    }

    override suspend fun fetchMyPageSection(
        sectionId: String,
        refresh: Boolean
    ): ApiResult<MyPageUsageReport> = try {
        if (!refresh) {
            usageReport?.let { return ApiResult.Success(it) }
        }
        // An empty sectionId selects the API call that takes no section argument.
        val report = if (sectionId.isEmpty()) {
            api.getMyPageUsageReport()
        } else {
            api.getMyPageUsageReport(sectionId)
        }
        // The cached report is not tied to sectionId, so a later call without refresh returns it
        // for any section.
        usageReport = report
        ApiResult.Success(report)
    } catch (error: SmartpassApiException) {
        usageReport?.let { ApiResult.Success(it) } ?: ApiResult.Error(error)
    }

    /**
     * After clearing, a failing fetch returns an error because there is no cached value to fall
     * back on.
     */
    override fun clearCache() {
        usageReport = null
        menus = null
    }
}
