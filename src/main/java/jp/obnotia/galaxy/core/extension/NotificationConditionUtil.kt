/*
 * Decides whether a Conditional's snpCondition matches a map of member values. Every usable
 * condition entry must find its key in corrects and pass its method check.
 */
@file:JvmName("NotificationConditionUtil")

package jp.obnotia.galaxy.core.extension

import jp.obnotia.galaxy.core.model.base.Conditional

/**
 * 通知のconditionの値がcorrectsのものと一致するかを確認する
 * 完全一致にする
 */
internal fun Conditional.filterByCondition(corrects: Map<String, Int>?): Boolean {

    val condition = this.snpCondition
    // No conditions means a match. Conditions with an empty corrects never match, even if every
    // item would have been skipped.
    if (condition.isNullOrEmpty()) {
        return true
    }

    if (corrects.isNullOrEmpty()) {
        return false
    }

    var result = true

    condition.keys.forEach { key ->
        condition[key]?.let { item ->

            // メソッドが無効なものは実行しない
            if (item.method.isNullOrEmpty()) {
                // return@forEach skips only this key; the loop goes on and result keeps its value.
                return@forEach
            }

            // 値が無い場合は何もしない
            if (null == item.values || item.values.isEmpty()) {
                return@forEach
            }

            val member = corrects[key]
            if (null == member) {
                result = false
                return@forEach
            }

            // Checks still run after an earlier failure, and result only ever turns false. For
            // example, {a passes, b missing} gives false.
            if (item.method().call(member, item.values)) {
                return@forEach
            }

            result = false
        }
    }

    return result
}
