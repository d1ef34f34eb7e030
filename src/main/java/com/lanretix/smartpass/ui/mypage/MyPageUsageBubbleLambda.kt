/*
 * Restart lambda for MyPageUsageBubbleAndGauge that replays the stored nullable modifier, usage
 * state and flag words with the composer it is handed.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class MyPageUsageBubbleLambda(
    val modifier: Modifier?,
    val usageUiState: TabMyPageViewModel.UsageUiState,
    val changedFlags: Int,
    val defaultFlags: Int,
    val index: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        val defaultFlags = this.defaultFlags
        val modifier = this.modifier
        val changedFlags = this.changedFlags
        val usageUiState = this.usageUiState
        when (index) {
            // invoke's own changed argument is never read; the stored changedFlags with bit 0 set
            // are passed instead, and defaultFlags goes through as stored.
            0 -> MyPageUsageBubbleAndGauge(modifier, usageUiState, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
            else -> MyPageUsageBubbleAndGauge(modifier, usageUiState, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
        }
    }
}
