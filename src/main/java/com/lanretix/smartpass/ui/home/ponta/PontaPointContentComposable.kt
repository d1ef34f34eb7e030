/*
 * Composable wrapper that renders the Content of the not-linked point bottom sheet view, whichever
 * case value it holds.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable

class PontaPointContentComposable(
    val view: PontaPointNotLinkedBottomSheetView,
    val changed: Int,
    val caseIndex: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (caseIndex) {
            0 -> view.Content()
            else -> view.Content()
        }
    }
}
