package com.lanretix.smartpass.ui.home.entertainment

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * Passes the frame data of the loaded state to [onClick]; every kind behaves the same.
 */
class UiStateClickAction(
    val onClick: (Any?) -> Unit,
    val uiState: TabOsusumeViewModel.EntertainmentState.Success,
    val kind: Int
) : () -> Unit {
    /**
     * Kind is ignored; frameData is read when the click happens.
     */
    override fun invoke() {
        onClick(uiState.frameData)
    }
}
