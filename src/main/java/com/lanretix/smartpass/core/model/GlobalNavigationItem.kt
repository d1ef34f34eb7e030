package com.lanretix.smartpass.core.model

/**
 * グローバルナビゲーションのメニュー項目.
 *
 * @property [imageUrl] 画像 URL
 * @property [id] グローバルナビゲーションのメニュー項目の ID
 * @property [text] 表示文字列
 * @property [url] 遷移 URL
 */
data class GlobalNavigationItem(
    val id: GlobalNavigationItemId,
    val text: String,
    val url: String,
    val imageUrl: ImageUrl
)
