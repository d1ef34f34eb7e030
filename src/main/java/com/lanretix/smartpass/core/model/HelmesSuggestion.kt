package com.lanretix.smartpass.core.model

/**
 * 検索サジェスト結果.
 *
 * @property[query] クエリ文字列
 * @property[items] サジェストワードリスト
 * @property[tracerId] APIのトランザクションID
 */
data class HelmesSuggestion(
    val query: String,
    val items: List<String>,
    val tracerId: String
)
