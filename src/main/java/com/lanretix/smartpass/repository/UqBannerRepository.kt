package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.UqBanner

/**
 * UQバナーに関するAPIを実行するリポジトリ。
 */
interface UqBannerRepository {

    /**
     * UQバナーデータを取得します。
     *
     * @return バナーデータのリスト
     */
    suspend fun getUqBanners(): ApiResult<List<UqBanner>>
}
