/*
 * Bundles regular notices, limited notices and an error code, each of which may be null.
 */
package com.lanretix.smartpass.ui.news

data class MultiNoticeData(
    val errorCode: String?,
    val noticeData: List<NoticeData>?,
    val limitedNoticeData: List<LimitedNoticeData>?,
) {
    // Hashing and printing follow the noticeData, limitedNoticeData, errorCode order.
    override fun hashCode(): Int {
        var result = noticeData?.hashCode() ?: 0
        result = result * 31 + (limitedNoticeData?.hashCode() ?: 0)
        // Null fields hash as 0: a noticeData hash of 2 with both others null gives 2*31 = 62,
        // then 62*31 = 1922.
        return result * 31 + (errorCode?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "MultiNoticeData(noticeData=$noticeData, limitedNoticeData=$limitedNoticeData, errorCode=$errorCode)"
}
