/*
 * Receives unread notification counts, stores each in the shared one-element array, and pushes it
 * to the current tab's badge when that tab's child is a TabBaseFragment. It then records
 * (newsIndex, count) on the activity; for example, count 3 at index 2 gives badge (2, 3) and pair
 * (2, 3).
 */
package com.lanretix.pass.launcher.activity

import android.util.Pair
import com.sybedor.synapse.kddi.android.library.SynapseNotificationCallback

class UnreadCountListener(
    val unreadCounts: IntArray,
    val activity: MainActivity
) : SynapseNotificationCallback {
    override fun a(unreadCount: Int) {
        unreadCounts[0] = unreadCount
        val newsIndex: Int = activity.computeNewsIndex()
        val uIntArray = unreadCounts
        val count = uIntArray[0]
        val currentTabFragment = activity.getCurrentTabFragment()
        if (currentTabFragment != null && currentTabFragment.findChildFragment() is TabBaseFragment) {
            val baseFragment = currentTabFragment.findChildFragment() as TabBaseFragment?
            baseFragment?.updateUnreadBadge(newsIndex, count)
        }
        val pair = Pair.create(
            newsIndex,
            unreadCounts[0]
        )
        activity.scrollPosition = pair
    }
}
