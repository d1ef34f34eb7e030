/*
 * Checks a daily content id against a fixed set and returns true only when the set contains it.
 */
package com.lanretix.pass.launcher.x.home.daily

internal class AvailableDailyContentIdPredicate(
    private val availableDailyContentIds: Set<String>
) : (String) -> Boolean {
    override fun invoke(dailyContentId: String): Boolean {
        return availableDailyContentIds.contains(dailyContentId)
    }
}
