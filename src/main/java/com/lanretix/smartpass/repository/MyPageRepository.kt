package com.lanretix.smartpass.repository

/**
 * Whole-page and per-section fetches each take forceRefresh; clearCache does not suspend and
 * returns nothing.
 */
interface MyPageRepository {
    /**
     * マイページデータを取得（全セクション）
     *
     * @param forceRefresh true の場合キャッシュを無視してAPIから取得
     * @return 全セクションのデータ、失敗時はnull
     */
    suspend fun fetchMyPage(forceRefresh: Boolean): MyPageData?

    /**
     * 特定セクションのデータを取得
     *
     * @param sectionId セクションID
     * @param forceRefresh 強制的に再取得するかどうか
     * @return セクションデータ、失敗時はnull
     */
    suspend fun fetchMyPageSection(
        sectionId: String,
        forceRefresh: Boolean
    ): MyPageData.SectionData?

    /**
     * キャッシュをクリア
     */
    fun clearCache()
}
