package com.lanretix.smartpass.core.model

/**
 * カテゴリ
 *
 * @property id カテゴリID
 * @property name カテゴリ名
 * @property children 子カテゴリリスト.
 */
data class HelmesCategory(
    val id: HelmesCategoryId,
    val name: String,
    val children: List<HelmesCategory>
)
