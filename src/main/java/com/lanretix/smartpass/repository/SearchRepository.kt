package com.lanretix.smartpass.repository

import com.lanretix.smartpass.core.model.CategoryType
import com.lanretix.smartpass.core.model.HelmesSoaringWord

/**
 * fetchCategorySearch takes a CategoryType, but the keyword searches take category, sort and
 * filter as plain Strings. Only the page and soaring-word calls take an Int page;
 * fetchSearchResults has none. clearCache does not suspend, while every fetch does.
 */
interface SearchRepository {

    /**
     * 指定されたカテゴリの検索結果を取得する
     *
     * @param category 検索対象のカテゴリ
     * @return 検索結果、取得失敗時はnull
     */
    suspend fun fetchCategorySearch(category: CategoryType): CategorySearchData?

    /**
     * 検索候補を取得する
     *
     * @return 検索候補データ、取得失敗時はnull
     */
    suspend fun fetchSearchSuggestions(): SearchSuggestionsData?

    /**
     * 検索結果を取得する
     * @param keyword 検索キーワード
     * @param category 検索カテゴリ
     * @param sort ソート順
     */
    suspend fun fetchSearchResults(
        keyword: String,
        category: String,
        sort: String
    ): SearchResultsData?

    /**
     * 検索結果のページを取得する
     *
     * @param keyword 検索キーワード
     * @param category 検索カテゴリ
     * @param sort ソート順
     * @param filter フィルター
     * @param page ページ番号
     * @return 検索結果
     */
    suspend fun fetchSearchResultsPage(
        keyword: String,
        category: String,
        sort: String,
        filter: String,
        page: Int
    ): SearchResultsData?

    /**
     * ソアリングワードの検索結果を取得する
     *
     * @param word ソアリングワード
     * @param page ページ番号
     * @return 検索結果
     */
    suspend fun fetchSoaringWordResults(word: HelmesSoaringWord, page: Int): SearchResultsData?

    /**
     * 検索履歴を取得する
     */
    suspend fun fetchSearchHistory(): SearchHistoryData?

    /**
     * キャッシュをクリアする
     */
    fun clearCache()
}
