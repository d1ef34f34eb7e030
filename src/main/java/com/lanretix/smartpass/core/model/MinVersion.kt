/*
 * Compares dotted version strings part by part as integers, reading non-numeric or missing parts
 * as zero.
 */
package com.lanretix.smartpass.core.model

data class MinVersion(
    val version: String
) {
    /**
     * この最低バージョン以上か調べる。
     *
     * @param target 調べるバージョン。
     * @return 同じか新しければtrue。それ以外はfalse。
     */
    fun isCompatibleWith(target: String): Boolean {
        val accepted = version.split(".")
        val t = target.split(".")

        // Only the minimum's parts are walked, so extra target parts never matter: minimum 1.2
        // versus 1.2.5 is true, and 2.10 versus 2.9 is false.
        accepted.forEachIndexed { index, a ->
            val accNum = a.toIntOrNull() ?: 0
            val targetNum = if (index < t.size) {
                t[index].toIntOrNull() ?: 0
            } else {
                0
            }
            if (targetNum > accNum) return true
            if (targetNum < accNum) return false
        }

        return true
    }
}
