/*
 * A row whose only data is which of the two fixed kinds it shows.
 */
package com.lanretix.pass.launcher.adapter

/**
 * 固定表示の項目を扱うクラスです。
 */
data class FixedViewHolderItem(
    val type: Type,
) : AdapterItem {
    enum class Type {
        LocationSetting,
        Edit,
    }
}
