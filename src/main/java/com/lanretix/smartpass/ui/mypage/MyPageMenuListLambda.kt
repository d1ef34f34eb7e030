/*
 * Restart lambda that calls MyPageMenuList again with the stored view model, menu state and flag
 * words, using the composer passed to invoke.
 */
package com.lanretix.smartpass.ui.mypage

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class MyPageMenuListLambda(
    val viewModel: TabMyPageViewModel?,
    val menuUiState: TabMyPageViewModel.MenuUiState,
    val changedFlags: Int,
    val defaultFlags: Int,
    val index: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (index) {
            // Bit 0 is set on the stored flags before updateChangedFlags, and defaultFlags goes
            // through as stored.
            0 -> MyPageMenuList(viewModel, menuUiState, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
            else -> MyPageMenuList(viewModel, menuUiState, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
        }
    }
}
