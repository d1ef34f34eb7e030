package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.MyPageMenu
import com.lanretix.smartpass.core.model.MyPageUsageReport

/**
 * Whole-page and per-section fetches each take refresh; clearCache does not suspend and
 * returns nothing.
 */
interface MyPageRepository {
    /**
     * マイページデータを取得（全セクション）
     *
     * @param refresh true の場合キャッシュを無視してAPIから取得
     * @return マイページメニューの一覧
     */
    suspend fun getMyPageMenus(refresh: Boolean): ApiResult<List<MyPageMenu>>

    /**
     * 特定セクションのデータを取得
     *
     * @param sectionId セクションID
     * @param refresh 強制的に再取得するかどうか
     * @return 利用状況レポート
     */
    suspend fun fetchMyPageSection(
        sectionId: String,
        refresh: Boolean
    ): ApiResult<MyPageUsageReport>

    /**
     * キャッシュをクリア
     */
    fun clearCache()
}
