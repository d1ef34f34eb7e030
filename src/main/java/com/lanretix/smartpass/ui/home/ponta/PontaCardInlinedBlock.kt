/*
 * Composable body callback that takes a Composer and change flags and returns early when the
 * composer allows the group to be skipped.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventStart

class PontaCardInlinedBlock protected constructor() : (Composer, Int) -> Unit {
    override fun invoke(it: Composer, realChanged: Int) {
        // Skips only when the low two bits of realChanged equal 2 (6 and 3 is 2, but 7 and 3 is 3)
        // and the composer reports skipping.
        if ((realChanged and 3) == 2 && it.skipping) {
            it.skipToGroupEnd()
            return
        }
        // The trace event is started only while a trace is in progress.
        if (isTraceInProgress()) {
            traceEventStart(
                -74958949,
                realChanged,
                -1,
                "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)",
            )
        }
        throw NullPointerException()
    }
}
