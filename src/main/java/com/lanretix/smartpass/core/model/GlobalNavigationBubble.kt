package com.lanretix.smartpass.core.model

/**
 * バブル.
 *
 * @property [targetId] バブルの表示対象項目の ID
 * @property [text] バブルに表示する文字列
 * @property [backgroundColor] 背景色
 * @property [fontColor] フォント色
 * @property [publicStart] 公開開始日時
 * @property [publicEnd] 公開終了日時
 */
data class GlobalNavigationBubble(
    val targetId: GlobalNavigationItemId,
    val text: String,
    val backgroundColor: ColorCode,
    val fontColor: ColorCode,
    override val publicStart: String,
    override val publicEnd: String
) : HasPublicPeriod
