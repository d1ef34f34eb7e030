/*
 * Decides whether an object is inside its public period by parsing its start and end strings with
 * a fixed date pattern that includes a zone offset. A string that fails to parse falls back to an
 * open bound.
 */
package com.lanretix.smartpass.core.model

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

interface HasPublicPeriod {

    val publicStart: String

    val publicEnd: String

    /**
     * 取得時刻のパース.
     *
     * @receiver 時刻の文字列
     * @param[defaultTime] 設定したい時刻
     * @return パース結果の時刻
     */
    fun String.parseTime(defaultTime: Long): Long {
        // 既定値を設定
        var time = defaultTime

        val dateFormat = createDateFormat()
        try {
            // Date型
            val date = dateFormat.parse(this)
            date?.let {
                time = it.time
            }
        } catch (e: ParseException) {
            // ParseException発生時は既定値のまま処理を続ける
        }
        return time
    }

    /**
     * 公開期間内の確認.
     *
     * @param[current] 現在の時刻
     * @return 公開期間内の場合は true, 公開期間外の場合は false
     */
    fun isWithinPeriod(current: Long): Boolean {
        val start = publicStart.parseTime(0L)
        // An unparsable start becomes 0 and an unparsable end becomes Long.MAX_VALUE, so a parse
        // failure only widens the period. Both ends are inclusive.
        val end = publicEnd.parseTime(Long.MAX_VALUE)
        return start <= current && current <= end
    }

    companion object {
        fun createDateFormat(): SimpleDateFormat {
            // A new formatter is built on each call because SimpleDateFormat keeps mutable parse
            // state.
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH)
        }
    }
}
