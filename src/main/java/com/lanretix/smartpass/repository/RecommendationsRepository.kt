package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Recommendations

/**
 * Takes no refresh flag; a failure is reported through ApiResult.
 */
interface RecommendationsRepository {
    /**
     * おすすめコンテンツを取得
     *
     * @return おすすめデータ
     */
    suspend fun fetchRecommendations(): ApiResult<Recommendations?>
}
