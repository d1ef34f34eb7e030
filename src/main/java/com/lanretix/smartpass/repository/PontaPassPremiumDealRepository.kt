package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel

/**
 * Ponta Pass Premiumディールリポジトリインターフェース
 */
interface PontaPassPremiumDealRepository {

    /**
     * Ponta Pass Premiumディールパネルの情報を取得する
     *
     * @param forceRefresh trueの場合はキャッシュを無視してAPIから取得
     * @return PontaPassPremiumDealPanel の ApiResult
     */
    suspend fun fetchPremiumDealPanel(forceRefresh: Boolean): ApiResult<PontaPassPremiumDealPanel>

    /**
     * Ponta Pass Premiumディールフレーム設定を取得する
     *
     * @param forceRefresh trueの場合はキャッシュを無視してAPIから取得
     * @return PontaPassPremiumDealFrameSetting の ApiResult
     */
    suspend fun fetchPremiumDealFrameSetting(
        forceRefresh: Boolean
    ): ApiResult<PontaPassPremiumDealFrameSetting>

    /**
     * キャッシュをクリア
     */
    fun clearCache()
}
