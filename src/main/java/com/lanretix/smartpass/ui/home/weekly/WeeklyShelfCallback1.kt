/*
 * Adapts a one-argument callback to onClick, taking the frame from weeklyShelfState.
 */
package com.lanretix.smartpass.ui.home.weekly

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

class WeeklyShelfCallback1(
    val onClick: (Any?, Any?) -> Unit,
    val weeklyShelfState: TabOsusumeViewModel.WeeklyShelfState.Success,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        // Mode 0 passes the frame and a String, while any other mode passes an Int and then the
        // frame. Wrong argument types throw ClassCastException.
        when (mode) {
            0 -> onClick(
                weeklyShelfState.frame,
                p1 as String
            )
            else -> {
                onClick(
                    p1 as Int,
                    weeklyShelfState.frame
                )
            }
        }
    }
}
