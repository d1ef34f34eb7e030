/*
 * Callback contract for user actions on recommendation screens, passing the clicked notice,
 * content or banner object.
 */
package com.lanretix.pass.launcher.osusume

import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.LimitedNotice
import com.lanretix.smartpass.core.model.Notice

interface OnItemClickListener {
    fun onNoticeClick(notice: Notice)

    fun onLimitedNoticeClick(notice: LimitedNotice)

    fun onContentClick(content: Content)

    fun onRefresh()

    fun onMoreClick()

    fun onBannerClick(banner: CampaignBanner)

    /**
     * Receives the menu item id with a possibly null title.
     */
    fun onMenuItemClick(menuItemId: Int, title: String?)

    fun onCloseClick()
}
