/*
 * Pairs a notice with an index; the mutable sent flag stays out of equals, hashCode and copy.
 */
package com.lanretix.pass.launcher.http.smartpass

import com.lanretix.smartpass.core.model.Notice

data class NoticeForTop(
    val notice: Notice,
    val index: Int
) {
    /** インプレッションログの送信済みフラグ */
    var isSendImpressionLog = false
}
