/*
 * Decides whether a notice should be shown and which URL opens it. Link notices are judged only by
 * their posting time. Item notices need a link, must target the caller's line, must be enabled,
 * public and visible, and must fall inside a time window. That window differs between the side
 * menu and other screens.
 */
package com.lanretix.pass.launcher.http.smartpass

import com.lanretix.smartpass.core.model.LineType
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.core.model.NoticeItem
import com.lanretix.smartpass.core.model.NoticeLink
import com.lanretix.smartpass.core.model.TargetLine

object NoticesHelper {

    @JvmStatic
    fun isShow(
        notice: Notice,
        targetLine: TargetLine,
        currentTime: Long,
        isSideMenu: Boolean
    ): Boolean {

        val item = when (notice) {
            // リンク型のお知らせは掲載日時のみで表示判定する
            is NoticeLink -> {
                // The end argument is a fixed string, so in practice only notice.date gates a link
                // notice.
                return SmartPassApiResource.isShow(currentTime, notice.date, "2099-12-31T09:59:59+09:00")
            }
            is NoticeItem -> notice
        }

        // リンクが設定されていない場合は表示しない
        if (item.link.isEmpty() && item.altLink.isEmpty()) {
            // Only a notice with both links empty is hidden; one non-empty link is enough.
            return false
        }

        val lineTypes: List<LineType> = item.lineTypes

        // Each target line needs a matching line type. NotLoggedIn accepts either Unknown or Au,
        // so an item listing only Au shows both to Au users and to users who are not logged in.
        when (targetLine) {
            TargetLine.Au -> {
                if (!lineTypes.contains(LineType.Au)) {
                    return false
                }
            }
            TargetLine.Uq -> {
                if (!lineTypes.contains(LineType.Uq)) {
                    return false
                }
            }
            TargetLine.Other -> {
                if (!lineTypes.contains(LineType.Open)) {
                    return false
                }
            }
            TargetLine.NotLoggedIn -> {
                if (!lineTypes.contains(LineType.Unknown) &&
                    !lineTypes.contains(LineType.Au)
                ) {
                    return false
                }
            }
        }

        // The side menu uses the displayStart/displayEnd pair, while other screens use startTime()
        // and endTime. The same item can therefore be visible in one place and hidden in the
        // other.
        val startTime = if (isSideMenu) item.displayStart else notice.startTime()
        val endTime = if (isSideMenu) item.displayEnd else item.endTime

        // The scope must equal exactly "public"; any other value, including a different letter
        // case, hides the item.
        return (item.enabled && item.scope == "public" &&
                item.visible &&
                SmartPassApiResource.isShow(currentTime, startTime, endTime))
    }

    @JvmStatic
    fun getLink(notice: Notice): String {
        return when (notice) {
            is NoticeLink -> notice.link
            is NoticeItem -> {
                // An empty link falls back to a news-portal URL built from newsId; altLink is not
                // consulted here.
                if (notice.link.isEmpty()) {
                    "https://news-portal.example/news/${notice.newsId}?sitemove=coupon-home"
                } else {
                    notice.link
                }
            }
        }
    }
}
