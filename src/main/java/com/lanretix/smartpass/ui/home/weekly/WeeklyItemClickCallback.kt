/*
 * Turns a two-argument click into a call to onClickWeeklyItem, adding the frame from
 * weeklyShelfState.
 */
package com.lanretix.smartpass.ui.home.weekly

import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

class WeeklyItemClickCallback(
    val onClickWeeklyItem: (Any?, Any?, Any?) -> Unit,
    val weeklyShelfState: TabOsusumeViewModel.WeeklyShelfState.Success,
    val mode: Int
) : (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        // Mode 0 passes the index, the item and the frame. Any other mode passes the frame first,
        // then the shelf and the course panel. Wrong argument types throw ClassCastException.
        when (mode) {
            0 -> onClickWeeklyItem(
                p1 as Int,
                p2 as WeeklyLawson.WeeklyLawsonItem,
                weeklyShelfState.frame
            )
            else -> onClickWeeklyItem(
                weeklyShelfState.frame,
                p1 as WeeklyLawson.WeeklyLawsonShelf,
                p2 as TabOsusumeViewModel.WeeklyShelfState.Success.Shelf.CoursePanel
            )
        }
    }
}
