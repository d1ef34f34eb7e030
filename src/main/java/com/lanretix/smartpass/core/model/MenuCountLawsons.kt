package com.lanretix.smartpass.core.model

/**
 * Lawsons(ローソン)メニュー件数
 *
 * @property count メニュー件数
 */
data class MenuCountLawsons(
    val count: Int
)
