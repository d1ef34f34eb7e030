/*
 * Runs one action on MainActivity, chosen by the integer type fixed at construction: tab restore,
 * side bar reset or toggle, hiding grey overlays, deferred Repro setup, scroll update or login.
 * Types 5, 7 and any unlisted value all toggle the side bar.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import androidx.core.util.Consumer
import com.lanretix.pass.launcher.x.Footer

class MainActivityConsumer(
    private val type: Int
) : Consumer<MainActivity> {

    override fun accept(activity: MainActivity) {
        when (type) {
            0 -> {
                // Reselects the previously open tab in both footer and content, falling back to
                // MENU_ID_TOP when no previous tab is recorded.
                val tab = activity.previousTab
                if (tab != null) {
                    val key = tab.tag
                    (activity.footerComponent as Footer).onTabSelected(key, activity.layoutMode, null)
                    activity.openTab(key, false)
                } else {
                    (activity.footerComponent as Footer).onTabSelected(
                        "MENU_ID_TOP",
                        activity.layoutMode,
                        null
                    )
                    activity.openTab("MENU_ID_TOP", false)
                }
            }
            1 -> {
                activity.resetSideBar()
            }
            2 -> {
                (activity.footerComponent as Footer).tabOverGray.visibility = View.GONE
                // The music player overlays may be null and are skipped then, while the footer's
                // overlay is always hidden.
                activity.musicPlayerPickerOverGray?.visibility = View.GONE
                activity.musicPlayerOverGray?.visibility = View.GONE
            }
            3 -> {
                // Repro starts only once location has been checked; otherwise reproPending records
                // the request. A successful start clears both flags, so a later type-3 call waits
                // for a new location check.
                if (activity.locationChecked) {
                    activity.reproManager.initialize(activity)
                    activity.locationChecked = false
                    activity.reproPending = false
                } else {
                    activity.reproPending = true
                }
            }
            4 -> {
                activity.updateScrollPosition()
            }
            5 -> {
                activity.toggleSideBar()
            }
            6 -> {
                activity.launchLogin(null, null, null, false)
            }
            7 -> {
                activity.toggleSideBar()
            }
            else -> {
                activity.toggleSideBar()
            }
        }
    }
}
