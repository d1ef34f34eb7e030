/*
 * Holds a file-private record that prints its id and tag as tab-separated columns.
 */
package com.lanretix.pass.launcher.common

// 内部クラス
private class TimeLogInfo(val id: String, val tagId: String = "", val field: Map<String, String> = mapOf(), val stackHeight: Int) {
    companion object {
        /**
         * Formats to three decimals using the default locale, or a dash for null.
         */
        fun formatDouble(d: Double?): String = if (d != null) "%.3f".format(d) else "-"
    }

    override fun toString(): String {
        // All three trailing columns get null, so each always prints a dash.
        return "$id\t$tagId\t${formatDouble(null)}\t${formatDouble(null)}\t${formatDouble(null)}"
    }
}
