/*
 * Counts a click on the captured frame, then reports a shelf header click to the view model.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class HeaderClickCallback70(
    private val viewModel: TabOsusumeViewModel,
    private val entertainmentState: TabOsusumeViewModel.EntertainmentState.Success
) : Function3<String, Int, String, Unit> {

    override fun invoke(
        title: String,
        index: Int,
        url: String
    ) {
        viewModel.incrementFrameClickCount(entertainmentState.frameData)
        // onShelfHeaderClicked takes index first, so title and index swap places relative to this
        // invoke's order.
        viewModel.onShelfHeaderClicked(index, title, url)
    }
}
