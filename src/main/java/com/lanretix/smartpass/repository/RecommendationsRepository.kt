package com.lanretix.smartpass.repository

/**
 * Takes no refresh flag; null is the only failure signal.
 */
interface RecommendationsRepository {
    /**
     * おすすめコンテンツを取得
     *
     * @return おすすめデータ、失敗時はnull
     */
    suspend fun fetchRecommendations(): RecommendationsData?
}
