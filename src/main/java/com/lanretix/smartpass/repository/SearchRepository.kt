package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.core.model.HelmesCategory
import com.lanretix.smartpass.core.model.HelmesSoaringWord
import com.lanretix.smartpass.core.model.HelmesSuggestion
import com.lanretix.smartpass.core.model.Search

/**
 * Helmes search calls. clearCache does not suspend, while every fetch does.
 */
interface SearchRepository {
    /**
     * 指定されたカテゴリの一覧を取得する
     *
     * @param type 検索対象のカテゴリ
     */
    suspend fun fetchCategorySearch(type: CategoryType): ApiResult<List<HelmesCategory>>

    /**
     * ソアリングワードを取得する（1時間キャッシュ）
     */
    suspend fun fetchSearchSuggestions(): ApiResult<List<HelmesSoaringWord>>

    /**
     * 入力中のキーワードの検索候補を取得する
     *
     * @param queryText 検索キーワード
     * @param tracerId トレーサーID
     * @param tabType タブ種別
     */
    suspend fun fetchSearchResults(queryText: String, tracerId: String, tabType: String): ApiResult<HelmesSuggestion>

    /**
     * 選択した検索候補を送信する
     *
     * @param query 検索キーワード
     * @param tracerId トレーサーID
     * @param tabType タブ種別
     * @param view 表示種別
     * @param index 選択位置
     */
    suspend fun fetchSearchResultsPage(query: String, tracerId: String, tabType: String, view: String, index: Int): ApiResult<Unit>

    /**
     * 選択したソアリングワードを送信する
     *
     * @param word ソアリングワード
     * @param index 選択位置
     */
    suspend fun fetchSoaringWordResults(word: HelmesSoaringWord, index: Int): ApiResult<Unit>

    /**
     * 検索画面の設定を取得する（clearCacheまでキャッシュ）
     */
    suspend fun fetchSearchHistory(): ApiResult<Search>

    /**
     * キャッシュをクリアする
     */
    fun clearCache()
}
