/*
 * Routes title bar taps for TabFavoriteFragmentOld. Back and menu do nothing, the bell logs an
 * info-list event named after the fragment's tab and opens the news list, and search runs
 * MainActivityConsumer(5) through the fragment.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.ui.CommonTitleView
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent

class TitleBarClickListener(
    private val fragment: TabFavoriteFragmentOld,
    private val titleBar: CommonTitleView
) : CommonTitleView.OnClickListener {

    override fun onBackClick() {}
    override fun onMenuClick() {}

    override fun onBellClick() {
        AnalyticsComponent.sendInfoListEvent(titleBar.context, fragment.tabName)
        fragment.openNewsList()
    }

    override fun onSearchClick() {
        fragment.runWithActivity(MainActivityConsumer(5))
    }
}
