/*
 * Runs one of the news list fragment's actions, chosen by id. Id 0 toggles the side menu. Id 1
 * sends a back-button analytics event and pops the fragment's child back stack, calling
 * onReselected when nothing was popped. Any other id sends a mark-all-read tap event, marks every
 * notice in the initial data as read and publishes the current data with updated read flags.
 */
package com.lanretix.smartpass.ui.news

import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent

class NewsListAction(
    @JvmField val fragment: TabNewsListFragment,
    @JvmField val id: Int,
) : () -> Unit {

    override fun invoke() {
        val fragment = this.fragment
        when (id) {
            // The title bar's menu button opens or closes the side menu.
            0 -> {
                fragment.runWithActivity { it.toggleSideBar() }
                return
            }
            1 -> {
                val newsViewModel = fragment.viewModel
                AnalyticsComponent.sendBackButtonEvent(newsViewModel.application, "お知らせ一覧")
                if (!fragment.popChildBackStack()) {
                    fragment.onReselected()
                }
                return
            }
            else -> {
                val newsAnalytics = fragment.viewModel.newsAnalytics
                newsAnalytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                    // The event action is not set here.
                    screenName = "お知らせ一覧"
                    eventCategory = "お知らせ一覧"
                    eventLabel = "すべて既読"
                }
                val newsViewModel = fragment.viewModel
                // Only a Success state holds data to update; in any other state the event is still
                // sent and the loading state still dismissed.
                val success = newsViewModel.uiState.value as? UiState.Success
                if (success != null) {
                    val noticeData = success.initial.noticeData
                    if (noticeData != null) {
                        // Read marks come from the initial notice list, but the flags are
                        // rewritten on the current list.
                        val list = noticeData.map { it.notice }
                        newsViewModel.noticeManager.markNoticesRead(list)
                        val noticeHandler = NoticeHandler(newsViewModel, 1)
                        val currentNoticeData = success.currentData.noticeData
                        if (currentNoticeData != null) {
                            val updated = currentNoticeData.map {
                                // Each flag is recomputed through NoticeHandler id 1, which asks
                                // noticeManager.isRead, and an item that is already read stays
                                // read.
                                it.copy(isRead = (noticeHandler(it.notice) as Boolean) || it.isRead)
                            }
                            val data = success.currentData.copy(noticeData = updated)
                            success.state.value = data
                        }
                    }
                }
                fragment.dismissLoadingState()
                return
            }
        }
    }
}
