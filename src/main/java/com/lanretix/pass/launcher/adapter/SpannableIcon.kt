package com.lanretix.pass.launcher.adapter

/**
 * マーカー文字列とアイコンIDの組。
 */
internal data class SpannableIcon(
    val marker: String,
    val iconId: Int,
)
