package com.lanretix.smartpass.core.model

/**
 * グローバルナビゲーション.
 *
 * @property [items] グローバルナビゲーションのメニュー項目一覧
 * @property [bubbles] バブル一覧
 */
data class GlobalNavigation(
    val items: ArrayList<GlobalNavigationItem>,
    val bubbles: ArrayList<GlobalNavigationBubble>
) {
    /**
     * Empty companion so extension functions can be declared on GlobalNavigation.Companion.
     */
    companion object
}
