/*
 * Handles a tap on a news list row: id 0 handles regular notices and any other id handles limited
 * notices. Both branches run the same steps in order. They send a Firebase tap event with the
 * title, id and row position, record the read mark in the notice manager, and patch the row in the
 * current UI data so it shows as read. Then they dismiss the loading state and open the notice's
 * link. The row is patched only when the UI is in Success and the tapped row was unread. The row
 * is found by equality, so a row whose data has changed since it was shown is not found and stays
 * as it was.
 */
package com.lanretix.smartpass.ui.news

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.KddiNotice
import com.lanretix.smartpass.notice.NoticeManager

class NoticeTapAction(
    @JvmField val fragment: TabNewsListFragment,
    @JvmField val id: Int,
) : (Any?, Any?) -> Unit {

    override fun invoke(first: Any?, second: Any?) {
        when (id) {
            0 -> {
                val noticeData = first as NoticeData
                val position = second as Int
                val fragment = this.fragment
                val notice = noticeData.notice
                val newsAnalytics = fragment.viewModel.newsAnalytics
                newsAnalytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                    screenName = "お知らせ一覧"
                    eventCategory = "お知らせ一覧"
                    eventLabel = notice.title
                    contentId = notice.id
                    // The position is sent as a string, so row 0 is reported as "0".
                    contentOrder = position.toString()
                }
                val newsViewModel = fragment.viewModel
                newsViewModel.noticeManager.markNoticesRead(listOf(notice))
                val success = newsViewModel.uiState.value as? UiState.Success
                if (success != null && !noticeData.isRead) {
                    val list = success.currentData.noticeData
                    if (list != null) {
                        val index = list.indexOf(noticeData)
                        if (index != -1) {
                            // Removing and inserting at the same index keeps the order, so a
                            // tapped row at index 2 stays at index 2 with isRead set to true.
                            val updated = list.toMutableList()
                            updated.removeAt(index)
                            updated.add(index, noticeData.copy(isRead = true))
                            val data = success.currentData.copy(noticeData = updated)
                            success.state.value = data
                        }
                    }
                }
                fragment.dismissLoadingState()
                // The state is updated before navigating; a KddiNotice's link is handed on directly.
                fragment.openUrl(NoticeManager.getNoticeUrl(notice), uriDirectload = notice is KddiNotice)
                return
            }
            else -> {
                val limitedNoticeData = first as LimitedNoticeData
                val position = second as Int
                val fragment = this.fragment
                val limitedNotice = limitedNoticeData.limitedNotice
                val newsAnalytics = fragment.viewModel.newsAnalytics
                newsAnalytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                    screenName = "お知らせ一覧"
                    eventCategory = "お知らせ一覧"
                    eventLabel = limitedNotice.title
                    contentId = limitedNotice.id
                    contentOrder = position.toString()
                }
                val newsViewModel = fragment.viewModel
                // Limited notices use their own read-marking call instead of markNoticesRead.
                newsViewModel.noticeManager.markLimitedNoticeRead(limitedNotice)
                val success = newsViewModel.uiState.value as? UiState.Success
                if (success != null && !limitedNoticeData.isRead) {
                    val list = success.currentData.limitedNoticeData
                    if (list != null) {
                        val index = list.indexOf(limitedNoticeData)
                        if (index != -1) {
                            val updated = list.toMutableList()
                            updated.removeAt(index)
                            // The replacement row is built fresh from the notice with isRead set
                            // to true instead of copying the old row.
                            updated.add(index, LimitedNoticeData(limitedNotice, true))
                            val data = success.currentData.copy(limitedNoticeData = updated)
                            success.state.value = data
                        }
                    }
                }
                fragment.dismissLoadingState()
                // The limited notice's link is opened as it is, with no uriDirectload argument.
                fragment.openUrl(limitedNotice.link)
                return
            }
        }
    }
}
