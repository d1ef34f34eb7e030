package com.lanretix.smartpass.core.model

/**
 * グローバルナビゲーションのメニュー項目ID.
 *
 * @property [value] ID
 */
@JvmInline
value class GlobalNavigationItemId(
    val value: String
)
