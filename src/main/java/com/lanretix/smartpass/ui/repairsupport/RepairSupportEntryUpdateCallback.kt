/*
 * Applies a new value from the UI to one piece of repair support state chosen by caseId. Cases 0
 * to 2 cast the value to Boolean and set one open or expanded flag in the view model's uiState,
 * and any other case writes a Dp height into a MutableState. A null or mistyped value, or a
 * mistyped target, makes the cast throw, while a null view model in cases 0 to 2 just skips the
 * update.
 */
package com.lanretix.smartpass.ui.repairsupport

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

// UI状態やタイトル高さの更新を行うコールバック
class RepairSupportEntryUpdateCallback(
    private val target: Any?,
    private val caseId: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (caseId) {
            0 -> {
                val isOpened = value as Boolean
                with(target as RepairSupportEntryViewModel?) {
                    if (
                        this?.isInteractive(RepairSupportEntryViewModel.ScreenType.ResultBottomSheet) == true
                    ) {
                        // copy builds a new state object with only this flag changed, so the other
                        // fields are kept and observers of mutableUiState see the change.
                        mutableUiState.value = mutableUiState.value.copy(
                            isOpenResultBottomSheet = isOpened,
                        )
                    }
                }
            }
            1 -> {
                val isOpened = value as Boolean
                with(target as RepairSupportEntryViewModel?) {
                    // Case 1 is the expand toggle inside the result sheet, so it is gated on that
                    // sheet; case 2 gates only opening, so the help sheet can always close.
                    if (
                        this?.isInteractive(RepairSupportEntryViewModel.ScreenType.ResultBottomSheet) == true
                    ) {
                        mutableUiState.value =
                            mutableUiState.value.copy(isExpandSupportBeforeJoinBottomSheet = isOpened)
                    }
                }
            }
            2 -> {
                val isOpened = value as Boolean
                with(target as RepairSupportEntryViewModel?) {
                    // Example: a value of false passes even when the entry screen is busy, so the
                    // sheet closes; a value of true is applied only when isInteractive allows it.
                    if (
                        this != null &&
                            (!isOpened || isInteractive(RepairSupportEntryViewModel.ScreenType.EntryScreen))
                    ) {
                        mutableUiState.value = mutableUiState.value.copy(isOpenHelpBottomSheet = isOpened)
                    }
                }
            }
            else -> {
                val height = value as Dp
                with(target as MutableState<Dp>) {
                    this.value = height
                }
            }
        }
    }

}
