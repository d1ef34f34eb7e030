/*
 * Handles a shelf header click by counting a click on the captured state's frame and then
 * reporting the header click to the view model.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

// Counts the frame click, then reports the shelf header click.
internal class ShelfHeaderAction85(
    @JvmField val viewModel: TabOsusumeViewModel,
    @JvmField val state: TabOsusumeViewModel.EntertainmentState.Success
) : (String, Int, String) -> Unit {

    /**
     * Parameters arrive in the order title, position, url.
     */
    override fun invoke(title: String, position: Int, url: String) {
        val frameData: HomeTitleSettings.EntertainmentFrameData = state.frameData
        val viewModel = this.viewModel
        viewModel.incrementFrameClickCount(frameData)
        // The first two arguments are swapped here, because onShelfHeaderClicked takes position
        // before title.
        viewModel.onShelfHeaderClicked(position, title, url)
    }
}
