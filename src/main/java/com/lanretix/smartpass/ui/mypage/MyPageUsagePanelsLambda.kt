/*
 * Restart lambda for MyPageUsagePanels that keeps the modifier, view model, usage state,
 * MyPageCardBubbleAbTestManager and flag words, then calls the panels again with the composer it
 * receives. Modifier, view model and manager may be null, but the usage state may not.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.abtesting.MyPageCardBubbleAbTestManager

class MyPageUsagePanelsLambda(
    val modifier: Modifier?,
    val viewModel: TabMyPageViewModel?,
    val usageUiState: TabMyPageViewModel.UsageUiState,
    val abTestManager: MyPageCardBubbleAbTestManager?,
    val changedFlags: Int,
    val defaultFlags: Int,
    val index: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        val changedFlags = this.changedFlags
        when (index) {
            0 -> {
                // Sets bit 0 on the stored flags before updateChangedFlags, and defaultFlags
                // passes unchanged.
                val flags = updateChangedFlags(changedFlags or 1)
                MyPageUsagePanels(modifier, viewModel, usageUiState, abTestManager, composer, flags, defaultFlags)
            }
            else -> {
                val flags = updateChangedFlags(changedFlags or 1)
                MyPageUsagePanels(modifier, viewModel, usageUiState, abTestManager, composer, flags, defaultFlags)
            }
        }
    }
}
