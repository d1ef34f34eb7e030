/*
 * Wraps two one-argument callbacks chosen by id, and each one casts owner to a different type. Id
 * 0 expects a TabNewsListFragment owner, hands a limited notice's ryuuzinImpUrls to its view model
 * and returns Unit. Any other id expects a NewsViewModel owner and returns whether the notice
 * manager reports the notice as read.
 */
package com.lanretix.smartpass.ui.news

import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.Notice

class NoticeHandler(
    @JvmField val owner: Any?,
    @JvmField val id: Int,
) : Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        val owner = this.owner
        when (id) {
            0 -> {
                val limitedNotice = arg as LimitedNotice
                val fragment = owner as TabNewsListFragment
                val newsViewModel = fragment.viewModel
                val urlList = limitedNotice.ryuuzinImpUrls
                newsViewModel.sendNextRyuuzinTrackersImp(urlList)
                return Unit
            }
            else -> {
                val notice = arg as Notice
                val newsViewModel = owner as NewsViewModel
                return newsViewModel.noticeManager.isRead(notice)
            }
        }
    }
}
