/*
 * Hides a modal sheet from a coroutine and then calls a callback once that coroutine has ended.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.lanretix.smartpass.ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hides the modal sheet in [coroutineScope] and runs [onHide] once hiding
 * has finished.
 */
class HideModalSheetAction(
    val sheetState: SheetState,
    val onHide: () -> Unit,
    val coroutineScope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        val pendingHide =
            coroutineScope.launch {
                sheetState.hide()
            }
        // The handler runs however the job ends, so onHide also runs if hide() throws or the scope
        // is cancelled.
        pendingHide.invokeOnCompletion {
            onHide()
        }
    }
}
