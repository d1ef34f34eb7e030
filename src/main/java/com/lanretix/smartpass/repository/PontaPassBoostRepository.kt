package com.lanretix.smartpass.repository

import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager.AbTestArea
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PontaPassBoost

/**
 * abTestArea defaults to null, so callers may omit it and pass only forceRefresh.
 */
interface PontaPassBoostRepository {
    /**
     * ponta boost ステータスを取得
     *
     * @param forceRefresh trueの場合はキャッシュを無視してAPIから取得
     * @param abTestArea A/Bテストエリア
     * @return ponta boost ステータス、失敗時はnull
     */
    suspend fun fetchBoostStatus(
        forceRefresh: Boolean,
        area: AbTestArea?,
    ): ApiResult<PontaPassBoost>

    /**
     * ponta boost ステータスキャッシュをクリア
     */
    fun clearCache()
}
