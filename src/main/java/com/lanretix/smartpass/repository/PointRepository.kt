/*
 * Suspending point fetch, with forceRefresh to bypass the cache, and a non-suspending clearCache
 * that needs no coroutine.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PointData

interface PointRepository {
    /**
     * ポイントデータを取得
     *
     * @param forceRefresh trueの場合はキャッシュを無視してAPIから取得
     * @return ポイントデータ、失敗時はnull
     */
    suspend fun fetchPoints(forceRefresh: Boolean): ApiResult<PointData>

    /**
     * ポイントキャッシュをクリア
     */
    fun clearCache()
}
