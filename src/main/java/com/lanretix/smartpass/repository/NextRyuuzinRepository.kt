package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.NextRyuuzinData

interface NextRyuuzinRepository {
    /**
     * Returns null on failure, unlike fetchNextRyuuzinData, which reports failure through
     * ApiResult.
     */
    suspend fun fetchNextRyuuzin(id: String): NextRyuuzinInfo?

    /**
     * NextRyuuzin データを取得
     * @return ApiResult でラップされた NextRyuuzin データ
     */
    suspend fun fetchNextRyuuzinData(): ApiResult<NextRyuuzinData>

    /**
     * NextRyuuzin データを強制リフレッシュ
     */
    suspend fun refreshNextRyuuzin()
}
