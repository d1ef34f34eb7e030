package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ReproRemoteConfigBannerData

/**
 * Repro Remote Config リポジトリインターフェース
 */
interface ReproRemoteConfigRepository {
    /**
     * キャッシュされたバナーを取得
     */
    fun getBannerList(): ApiResult<List<ReproRemoteConfigBannerData>>
}
