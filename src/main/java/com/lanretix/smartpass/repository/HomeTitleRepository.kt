package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

/**
 * 首页Title数据仓库接口
 */
interface HomeTitleRepository {
    /**
     * 获取主页标题
     * @param isRefresh 是否强制刷新
     * @return ApiResult包含TitleResponse
     */
    suspend fun getTitle(isRefresh: Boolean): ApiResult<TitleResponse>
    
    /**
     * 清除缓存
     */
    fun clearCache()
}
