package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.NextRyuuzinData

interface NextRyuuzinRepository {
    /**
     * Sends one impression tracker URL; a single attempt, with no retry.
     */
    suspend fun fetchNextRyuuzin(url: String): ApiResult<Unit>

    /**
     * NextRyuuzin バナーデータを取得
     * @return ApiResult でラップされた NextRyuuzin データ
     */
    suspend fun fetchNextRyuuzinData(): ApiResult<NextRyuuzinData>

    /**
     * NextRyuuzin 限定お知らせデータを取得
     */
    suspend fun refreshNextRyuuzin(): ApiResult<NextRyuuzinData>
}
