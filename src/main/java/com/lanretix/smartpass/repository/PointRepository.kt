package com.lanretix.smartpass.repository

/**
 * forceRefresh true skips the cache; clearCache does not suspend.
 */
interface PointRepository {
    /**
     * ポイントデータを取得
     *
     * @param forceRefresh trueの場合はキャッシュを無視してAPIから取得
     * @return ポイントデータ、失敗時はnull
     */
    suspend fun fetchPoints(forceRefresh: Boolean): PointData?

    /**
     * ポイントキャッシュをクリア
     */
    fun clearCache()
}
