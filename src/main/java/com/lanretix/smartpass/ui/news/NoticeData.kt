/*
 * Pairs a notice with its display time text and its read state.
 */
package com.lanretix.smartpass.ui.news

import com.lanretix.smartpass.core.model.Notice

data class NoticeData(
    val notice: Notice,
    val time: String,
    val isRead: Boolean
)
