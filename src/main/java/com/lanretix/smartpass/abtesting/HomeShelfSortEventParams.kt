/*
 * Works as a function value that fills a Firebase Analytics parameter object for the home shelf
 * sort A/B event. It sets a fixed screen name and category, and writes the two flags into label
 * and action.
 */
package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

/**
 * Home(棚)の並び替え EventParams
 */
class HomeShelfSortEventParams(
    private val labelFlag: Boolean,
    private val actionFlag: Boolean,
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(bundleParams: FirebaseAnalyticsEventParams) {
        with(receiver = bundleParams) {
            screenName = "ホーム"
            // Booleans are logged as the strings "true" or "false".
            eventLabel = labelFlag.toString()
            eventAction = actionFlag.toString()
            eventCategory = "home_shelf_sort_ab"
        }
    }
}
