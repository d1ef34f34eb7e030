/*
 * Pairs a business-start flag with its start date, kept as a raw string.
 */
package com.lanretix.smartpass.core.model

data class MenuAreaInformation(
    val isOpenArea : Boolean, // 事業開始判定
    val openDate : String // 事業開始日時
)
