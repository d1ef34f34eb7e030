/*
 * Keeps a start and end display bound as strings and parses each to a Long, with a fallback when
 * the text is unusable.
 */
package com.lanretix.pass.launcher.x.home.daily.serialize

import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element

/**
 * 表示期間
 */
class DisplayPeriod {
    // 表示開始
    @Element(name = "start", required = false)
    @SerializedName("start")
    var start: String = ""

    // 表示終了
    @Element(name = "end", required = false)
    @SerializedName("end")
    var end: String = ""

    /** 表示開始をLong型で取得 */
    val startPeriod: Long
        get() {
            // A value that is not exactly 8 characters long, e.g. "123", is overwritten in the
            // field with "0", so later reads also see "0".
            if (start.isEmpty() || start.length != 8) {
                start = "0"
            }
            return try {
                start.toLong()
            } catch (e: Exception) {
                0
            }
        }

    /** 表示終了をLong型で取得 */
    val endPeriod: Long
        get() {
            if (end.isEmpty() || end.length != 8) {
                // Same rewrite as for start, but to the largest Long.
                end = Long.MAX_VALUE.toString()
            }
            return try {
                end.toLong()
            } catch (e: Exception) {
                // An 8-character non-number also ends here.
                Long.MAX_VALUE
            }
        }
}
