/*
 * Handles a history click by raising the click count of the captured state's frame and then
 * passing the click to a supplied callback; the view model receives only the count, not the click
 * itself.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.EntertainmentHistory
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

// Counts the frame click, then forwards the history click.
internal class ShelfHistoryClick96(
    @JvmField val viewModel: TabOsusumeViewModel,
    @JvmField val state: TabOsusumeViewModel.EntertainmentState.Success,
    @JvmField val onHistoryClick: (String, Int, EntertainmentHistory) -> Unit
) : (String, Int, EntertainmentHistory) -> Unit {

    override fun invoke(title: String, position: Int, history: EntertainmentHistory) {
        // Frame data is read from the Success state captured at construction.
        val frameData: HomeTitleSettings.EntertainmentFrameData = state.frameData
        viewModel.incrementFrameClickCount(frameData)
        // Arguments are forwarded unchanged and in the same order, after the count is raised.
        onHistoryClick.invoke(title, position, history)
    }
}
