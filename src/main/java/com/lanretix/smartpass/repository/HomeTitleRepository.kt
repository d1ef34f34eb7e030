package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HomeTitleSettings

/**
 * 首页Title数据仓库接口
 */
interface HomeTitleRepository {
    /**
     * 获取主页标题
     * @param forceRefresh 是否强制刷新
     * @return ApiResult包含HomeTitleSettings
     */
    suspend fun fetch(forceRefresh: Boolean): ApiResult<HomeTitleSettings>
    
    /**
     * 清除缓存
     */
    fun clearCache()
}
