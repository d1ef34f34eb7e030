/*
 * Holds the outcome of a notice fetch: limited notices, normal notices, or an API exception.
 * Because the class is sealed, a when over it can be exhaustive.
 */
package com.lanretix.smartpass.ui.news

import com.lanretix.smartpass.api.SmartpassApiException

/**
 * お知らせのレスポンス（全体）
 */
sealed class NoticeResult {
    data class LimitedSuccess(
        val data: List<LimitedNoticeData>
    ) : NoticeResult()

    data class Success(
        val data: List<NoticeData>
    ) : NoticeResult()

    data class Error(
        val exception: SmartpassApiException
    ) : NoticeResult()
}
