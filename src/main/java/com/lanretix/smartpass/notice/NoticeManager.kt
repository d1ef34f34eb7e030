package com.lanretix.smartpass.notice

import com.lanretix.smartpass.core.model.HasPublicPeriod
import com.lanretix.smartpass.core.model.KddiNotice
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.LineType
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.NormalNotice
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.preferences.AppPreferences
import java.text.ParseException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Keeps the read state of the notices and of the limited (top) notices in AppPreferences, and the
 * unread counts that the news badge shows.
 */
@Singleton
class NoticeManager @Inject constructor(
    val appPreferences: AppPreferences,
) {
    /**
     * Read state of one notice as stored in preferences: [id2] is the notice id.
     */
    data class NoticeData(
        val id2: String,
        val isAlreadyRead: Boolean = false,
    )

    private val noticeUnreadCount = MutableStateFlow(appPreferences.newsBadgeCount())
    private val limitedNoticeUnreadCount = MutableStateFlow(appPreferences.homeNewsBadgeCount())

    /**
     * Unread notices plus unread limited notices.
     */
    val totalUnreadCount: Flow<Int> =
        combine(noticeUnreadCount, limitedNoticeUnreadCount) { notices, limited -> notices + limited }

    fun isRead(notice: Notice): Boolean =
        appPreferences.getNoticeDataList().any { it.id2 == notice.id && it.isAlreadyRead }

    /**
     * Stores the notices as read and lowers the unread count by the number newly read.
     */
    @Synchronized
    fun markNoticesRead(notices: List<Notice>) {
        val stored = appPreferences.getNoticeDataList()
        val newlyRead = notices.map { it.id }.distinct().filter { id ->
            stored.none { it.id2 == id && it.isAlreadyRead }
        }
        if (newlyRead.isEmpty()) return
        val updated = ArrayList(stored.filterNot { it.id2 in newlyRead })
        newlyRead.mapTo(updated) { NoticeData(it, true) }
        appPreferences.setNoticeDataList(updated)
        val count = (appPreferences.newsBadgeCount() - newlyRead.size).coerceAtLeast(0)
        appPreferences.setNewsBadgeCount(count)
        noticeUnreadCount.value = count
    }

    /**
     * Stores the limited notice as read and lowers the limited unread count when it was unread.
     */
    @Synchronized
    fun markLimitedNoticeRead(notice: LimitedNotice) {
        val stored = appPreferences.cachedNotices
        if (stored.any { it.id2 == notice.id && it.isAlreadyRead }) return
        val updated = ArrayList(stored.filterNot { it.id2 == notice.id })
        updated.add(NoticeData(notice.id, true))
        appPreferences.setCachedNotices(updated)
        val count = (appPreferences.homeNewsBadgeCount() - 1).coerceAtLeast(0)
        appPreferences.setHomeNewsBadgeCount(count)
        limitedNoticeUnreadCount.value = count
    }

    companion object {
        /**
         * Whether [notice] is shown at [currentTimeMillis]. A KddiNotice is always shown. A
         * NormalNotice must be for Android, public and inside its public period; with [isTop] it
         * must also be a top notice inside its top period. With [filterByLineType] its line types,
         * when it lists any, must include the user's line.
         */
        fun isNoticeVisible(
            notice: Notice,
            lineType: LoginStatus.LineType?,
            currentTimeMillis: Long,
            isTop: Boolean,
            filterByLineType: Boolean,
        ): Boolean {
            val normal = when (notice) {
                is KddiNotice -> return true
                is NormalNotice -> notice
            }
            if (!normal.isAndroid || normal.status != "public") return false
            if (!currentTimeMillis.isWithin(normal.publicStarted, normal.publicEnded)) return false
            if (isTop && !(normal.topStatus && currentTimeMillis.isWithin(normal.topStarted, normal.topEnded))) {
                return false
            }
            if (filterByLineType && normal.noticesLineType.isNotEmpty()) {
                val line = when (lineType) {
                    LoginStatus.LineType.Au -> LineType.Au
                    LoginStatus.LineType.Uq -> LineType.Uq
                    LoginStatus.LineType.Other -> LineType.Open
                    null -> LineType.Unknown
                }
                return line in normal.noticesLineType
            }
            return true
        }

        fun getNoticeUrl(notice: Notice): String = when (notice) {
            is NormalNotice -> notice.link
            is KddiNotice -> notice.link
        }

        /**
         * The limited notices less those the user has already read (they leave the top).
         */
        fun excludeTopRemoved(notices: List<LimitedNotice>, appPreferences: AppPreferences): List<LimitedNotice> {
            val read = appPreferences.cachedNotices.filter { it.isAlreadyRead }.map { it.id2 }.toSet()
            return notices.filterNot { it.id in read }
        }

        /**
         * An empty or unparsable bound leaves that side open.
         */
        private fun Long.isWithin(start: String?, end: String?): Boolean {
            val from = start.parseTime() ?: Long.MIN_VALUE
            val to = end.parseTime() ?: Long.MAX_VALUE
            return this in from..to
        }

        private fun String?.parseTime(): Long? {
            if (isNullOrEmpty()) return null
            return try {
                HasPublicPeriod.createDateFormat().parse(this)?.time
            } catch (e: ParseException) {
                null
            }
        }
    }
}
