/*
 * Pairs a limited notice with whether it has been read.
 */
package com.lanretix.smartpass.ui.news

import com.lanretix.smartpass.core.model.LimitedNotice

data class LimitedNoticeData(
    val limitedNotice: LimitedNotice,
    val isRead: Boolean
)
